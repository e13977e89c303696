package com.garvitia.android.manager.listener;

import com.garvitia.android.model.Payment;

/**
 * A callback interface for an order (create, Google Play top-up) result.
 */
public interface OrderListener {

    /**
     *  aErrorCode Error Code (1 = success)
     *  aErrorMsg Error Message
     * */
    void onOrderComplete(int aErrorCode, String aErrorMsg, Payment aPayment);
}
