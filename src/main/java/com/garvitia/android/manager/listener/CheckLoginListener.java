package com.garvitia.android.manager.listener;

import com.garvitia.android.model.Account;

/**
 * A callback interface for check login result.
 */
public interface CheckLoginListener {

    /**
     *  aErrorCode Error Code
     *  aErrorMsg Error Message
     * */
    void onCheckLoginComplete(int aErrorCode, String aErrorMsg, Account aAccount);
}
