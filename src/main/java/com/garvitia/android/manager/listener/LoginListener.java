package com.garvitia.android.manager.listener;

import com.garvitia.android.model.Account;

/**
 * A callback interface for login result (login, guest, register, bind).
 */
public interface LoginListener {

    /**
     *  aErrorCode Error Code (1 = success)
     *  aErrorMsg Error Message
     * */
    void onLoginComplete(int aErrorCode, String aErrorMsg, Account aAccount);
}
