package com.garvitia.android.controller.listener;

import com.garvitia.android.model.Account;

/**
 * A callback interface for the login, bind and logout results. A status of 1 means success and
 * the account is then filled; any other status is a failure or a closed screen, with a null or
 * partial account.
 */
public interface AuthenticationListener {

    void onAuthenticated(int status, Account account);
}
