/*
 * Logs out as soon as init runs, with no view of its own. When the request returns, it passes "1"
 * to CfgIsdk.setget_preference_str for the preference key shown, whatever the result.
 */
package com.garvitia.android.controller;

import android.app.Activity;

import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.RequestListener;

import custom.CfgIsdk;

public class GarvitiaLogoutViewController extends ViewController {
    private final String TAG = "Indo.ILCVC";

    private AuthenticationListener mListener;

    public GarvitiaLogoutViewController(Activity activity) {
        super(activity);
    }

    public AuthenticationListener getAuthenticationListener() {
        return mListener;
    }

    public void setAuthenticationListener(AuthenticationListener pAuthenticationListener) {
        mListener = pAuthenticationListener;
    }

    @Override
    public void init() {
        AccountManager.getInstance().doLogout(mActivity, new RequestListener() {
            @Override
            public void onRequestComplete(int pResultCode, String pResultMessage) {
                // Runs for every result code, success or failure, and ignores pResultMessage.
                CfgIsdk.setget_preference_str("1", mActivity, CfgIsdk.set_id,
                        "is_playnow7867autor");
            }
        });
    }
}
