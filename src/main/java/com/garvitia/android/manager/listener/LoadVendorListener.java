package com.garvitia.android.manager.listener;

import com.garvitia.android.model.Vendor;

import custom.BoilerplateMain;

import java.util.List;

/**
 * A callback interface for load vendor result.
 */
public interface LoadVendorListener {

    /**
     *  aErrorCode Error Code
     *  aErrorMsg Error Message
     * */
    void onLoadVendorComplete(int aErrorCode, String aErrorMsg, List<Vendor> aVendors, BoilerplateMain aboilerplate );
}
