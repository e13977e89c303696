package com.garvitia.android.manager.listener;

/**
 * A callback interface for a plain request result (forgot password, logout).
 */
public interface RequestListener {

    /**
     *  aErrorCode Error Code (1 = success)
     *  aErrorMsg Error Message
     * */
    void onRequestComplete(int aErrorCode, String aErrorMsg);
}
