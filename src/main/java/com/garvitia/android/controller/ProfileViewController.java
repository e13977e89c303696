/*
 * Fills the profile view from the session that SharedPreferencesManager stored during init, then,
 * once pushed, asks AccountManager.doCheckLogin for the current account and redraws the same
 * fields through showAccount. init must run before onPush, because onPush reads the user id and
 * token that init loads, and showAccount writes into the view that init inflates. The close
 * button, back and bind all leave through exit, and every message goes through the login screen's
 * shared showMessage, so this screen follows that screen's rules for the hosting activity and the
 * alert style.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.listener.CheckLoginListener;
import com.garvitia.android.model.Account;

import custom.CfgIsdk;
import custom.InterfaceExit;

/**
 * Shows the logged-in account: id, username and whether it is bound. The stored session is shown
 * at once, then refreshed from the server. A guest account is offered the bind screen.
 */
public class ProfileViewController extends ViewController {

    /**
     * Hosting activity; when it is null, exit falls back to the navigation instead.
     */
    public InterfaceExit InterfaceExit_;

    /**
     * The stored user id and token, kept as empty strings rather than null through StringToEmpty;
     * onPush treats either one being empty as no session.
     */
    private String mUserId = "";
    private String mToken = "";

    public ProfileViewController(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.profile_layout, null);

        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(mActivity);
        mUserId = CfgIsdk.StringToEmpty(preferences.getCurrentUserId());
        mToken = CfgIsdk.StringToEmpty(preferences.getCurrentToken());
        boolean isGuest = preferences.isLastUserPlayNow();
        // Bound means secured and not a guest, so a guest whose secured flag is set still shows as
        // a guest, with the bind button.
        showAccount(mUserId, CfgIsdk.StringToEmpty(preferences.getCurrentUsername()), !isGuest && preferences.isLastUserSecured(), isGuest);

        mView.findViewById(R.id.x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        // The bind screen replaces this one.
        mView.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Garvitia.bindAccountStatic(mActivity);
                exit();
            }
        });

        // Swallows clicks so they don't reach the views behind this screen.
        mView.findViewById(R.id.backgroundProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Without a session the screen only says so and closes. Otherwise the server's view of the
     * account replaces the stored one; a failure shows the server's message and keeps it.
     */
    @Override
    public void onPush() {
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            String notLoggedIn = "Please log in first";
            // The Russian flag is checked last, so it wins when both translation flags are set;
            // with neither set, the English text stays.
            if (CfgIsdk.f_cn_translation) {
                notLoggedIn = "请先登录";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                notLoggedIn = "Сначала войдите в аккаунт";
            }
            // Under f_alert_activity, or when no status popup is shown, exit runs at once instead
            // of after the popup closes.
            showMessage(notLoggedIn, new PopupViewListener() {
                @Override
                public void onCallback() {
                    exit();
                }
            });
            return;
        }

        mNavigation.showLoading();
        AccountManager.getInstance().doCheckLogin(mActivity, new CheckLoginListener() {
            @Override
            public void onCheckLoginComplete(int aErrorCode, String aErrorMsg, Account aAccount) {
                // mNavigation is checked again because this runs later, from the login check's
                // callback.
                if (mNavigation != null) {
                    mNavigation.closeLoading();
                }
                // Code 1 with a null account counts as a failure and shows the message instead.
                if (aErrorCode == 1 && aAccount != null) {
                    boolean isGuest = aAccount.getIsPlayNow() == 1;
                    showAccount(aAccount.getId(), aAccount.getUsername(), !isGuest && aAccount.getIsSecured() == 1, isGuest);
                } else {
                    showMessage(aErrorMsg, null);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed and closes the screen the same way the close button does.
        exit();
        return true;
    }

    /**
     * The bind button shows only for a guest account.
     */
    private void showAccount(String userId, String username, boolean isBound, boolean isGuest) {
        ((TextView) mView.findViewById(R.id.textview_id_user)).setText("id : " + CfgIsdk.StringToEmpty(userId));
        ((TextView) mView.findViewById(R.id.textview_username)).setText(CfgIsdk.StringToEmpty(username));

        // Guest is tested first, so it outranks bound; in each branch the Russian text overrides
        // the Chinese one when both flags are set.
        String state;
        if (isGuest) {
            state = "Guest account (not bound)";
            if (CfgIsdk.f_cn_translation) {
                state = "游客账号（未绑定）";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                state = "Гостевой аккаунт (не привязан)";
            }
        } else if (isBound) {
            state = "Bound account";
            if (CfgIsdk.f_cn_translation) {
                state = "已绑定账号";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                state = "Привязанный аккаунт";
            }
        } else {
            state = "Account not secured";
            if (CfgIsdk.f_cn_translation) {
                state = "账号未受保护";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                state = "Аккаунт не защищён";
            }
        }
        ((TextView) mView.findViewById(R.id.text_account)).setText(state);
        mView.findViewById(R.id.btn_bind).setVisibility(isGuest ? View.VISIBLE : View.GONE);
    }

    /**
     * Finishes the hosting activity when one is set; otherwise dismisses the navigation's views.
     */
    private void exit() {
        GarvitiaLoginChannelViewController.exit(InterfaceExit_, mNavigation);
    }

    private void showMessage(String message, PopupViewListener after) {
        GarvitiaLoginChannelViewController.showMessage(this, message, after);
    }
}
