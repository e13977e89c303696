package com.garvitia.android.manager.listener;

import com.garvitia.android.model.InApp;

import java.util.List;

/**
 * A callback interface for load in-app items result.
 */
public interface LoadInAppListener {

    /**
     *  aErrorCode Error Code (1 = success)
     *  aErrorMsg Error Message
     * */
    void onLoadInAppComplete(int aErrorCode, String aErrorMsg, List<InApp> aInApps);
}
