/*
 * Receives the result of a login check and turns it into an authentication callback. init builds
 * no view, so the class acts only through navigation popups and the listener. On success it passes
 * the account to the listener with code 1, first showing a localised warning popup when the
 * account is not secured. On failure it shows the result message and does not call the listener.
 */
package com.garvitia.android.controller;

import android.app.Activity;

import com.garvitia.android.R;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.manager.listener.CheckLoginListener;
import com.garvitia.android.model.Account;

import custom.AlertActivity;
import custom.CfgIsdk;

public class GarvitiaCheckLoginChannelViewController extends ViewController implements CheckLoginListener {
    private final String TAG = "Indo.ILCVC";

    private AuthenticationListener mListener;

    public GarvitiaCheckLoginChannelViewController(Activity activity) {
        super(activity);
    }

    public AuthenticationListener getAuthenticationListener() {
        return mListener;
    }

    public void setAuthenticationListener(AuthenticationListener pListener) {
        mListener = pListener;
    }
    
    @Override
    public void init() {
    
    }

    @Override
    public void onCheckLoginComplete(int pResultCode, String pResultMessage, final Account pAccount) {
        if (pResultCode == 1) {
            // check account secure


            if (pAccount.getIsSecured() == 0) {
                // For an account not secured, the warning text follows the usual flag order
                // (Thailand over Russian over Chinese). onAuthenticated waits until the popup's
                // callback fires.
                int accountinsecure = R.string.account_insecure;
                if (CfgIsdk.f_cn_translation) {
                    accountinsecure = R.string.account_insecure_cn;
                }

                if (CfgIsdk.f_russian_translation_ifun) {
                    accountinsecure = R.string.account_insecure_trus;
                }
                if (CfgIsdk.f_garvitia_thailand) {
                    accountinsecure = R.string.account_insecure_thailand;
                }

                mNavigation.showStatusPopup(mActivity.getString(accountinsecure), new PopupViewListener() {
                    @Override
                    public void onCallback() {
                        if (mListener != null) {
                            mListener.onAuthenticated(1, pAccount);
                        }
                    }
                });
            } else {
                // Secured accounts go straight to the listener with no popup.
                if (mListener != null) {
                    mListener.onAuthenticated(1, pAccount);
                }
            }

        } else {
            // A failed check never reaches the listener. The message goes to AlertActivity or to a
            // popup with no callback.
            boolean shouldShowPopUp = true;

            if (CfgIsdk.f_alert_activity) {
                shouldShowPopUp = false;

                AlertActivity.startActivity(mActivity,
                        String.valueOf(pResultMessage));
            }

            if (shouldShowPopUp) {
                mNavigation.showStatusPopup(pResultMessage, null);
            }
        }
    }
}
