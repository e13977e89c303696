package com.garvitia.android.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.manager.net.ApiClient;
import com.garvitia.android.manager.util.FBUtils;
import com.garvitia.android.manager.util.GGUtils;
import com.garvitia.android.model.Account;

import custom.BindingActivity;
import custom.CfgIsdk;
import custom.InterfaceExit;

/**
 * Binds the current guest (play-now) account to a new Garvitia account, or to a Facebook or
 * Google id. Only a guest session can be bound; any other account is told so and the screen
 * closes. A successful bind is reported with the bound account.
 */
public class ChooseBindAccountViewController extends ViewController {

    /**
     * Names the hosting screen. With BindingActivity's name, that activity is the authentication
     * listener (it hands the result on and closes itself); otherwise Garvitia's listener is told.
     */
    public String flag = "";

    public InterfaceExit InterfaceExit_;

    private String mUserId = "";
    private String mToken = "";
    private boolean mIsGuest = false;

    private EditText usernameText;
    private EditText passwordText;
    private EditText confirmPasswordText;
    private EditText emailText;

    /**
     * Receives every bind result. Success first shows the confirmation, and the result is
     * reported once it is dismissed; a failure shows the server's message and keeps the form.
     */
    private final LoginListener mBindListener = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, final Account aAccount) {
            CfgIsdk.LogCfgIsdk("ChooseBindAccountViewController onLoginComplete " + aErrorCode + " " + aMessage);
            if (mNavigation != null) {
                mNavigation.closeLoading();
            }
            if (aErrorCode == 1) {
                String bound = "Account bound successfully";
                if (CfgIsdk.f_cn_translation) {
                    bound = "账号绑定成功";
                }
                if (CfgIsdk.f_russian_translation_ifun) {
                    bound = "Аккаунт успешно привязан";
                }
                if (CfgIsdk.f_garvitia_thailand) {
                    bound = "Account bound successfully";
                }
                showMessage(bound, new PopupViewListener() {
                    @Override
                    public void onCallback() {
                        deliver(1, aAccount);
                    }
                });
            } else {
                showMessage(aMessage, null);
            }
        }
    };

    public ChooseBindAccountViewController(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.choose_bind_account_layout, null);

        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(mActivity);
        mIsGuest = preferences.isLastUserPlayNow();
        if (mIsGuest) {
            mUserId = CfgIsdk.StringToEmpty(preferences.getLastPlayNowUserId());
            mToken = CfgIsdk.StringToEmpty(preferences.getLastPlayNowToken());
        }
        ((TextView) mView.findViewById(R.id.text_account)).setText("id : " + mUserId);

        usernameText = (EditText) mView.findViewById(R.id.username_textfield);
        passwordText = (EditText) mView.findViewById(R.id.password_textfield);
        confirmPasswordText = (EditText) mView.findViewById(R.id.confirm_password_textfield);
        emailText = (EditText) mView.findViewById(R.id.email_textfield);

        if (CfgIsdk.f_no_facebook) {
            mView.findViewById(R.id.btn_facebook).setVisibility(View.GONE);
        }

        mView.findViewById(R.id.x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        mView.findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBindGarvitia();
            }
        });

        mView.findViewById(R.id.btn_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBindFacebook();
            }
        });

        mView.findViewById(R.id.btn_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBindGoogle();
            }
        });

        // Swallows clicks so they don't reach the views behind this screen.
        mView.findViewById(R.id.backgroundBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Without a guest session there is nothing to bind: the message closes the screen.
     */
    @Override
    public void onPush() {
        if (!mIsGuest || TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mToken)) {
            String notGuest = "Only a guest account can be bound. This account is already bound or not logged in.";
            if (CfgIsdk.f_cn_translation) {
                notGuest = "只有游客账号可以绑定。此账号已绑定或未登录。";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                notGuest = "Привязать можно только гостевой аккаунт. Этот аккаунт уже привязан или вход не выполнен.";
            }
            showMessage(notGuest, new PopupViewListener() {
                @Override
                public void onCallback() {
                    exit();
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        exit();
        return true;
    }

    /**
     * Checks run in order and each failure returns before any network call: username, password
     * (as on the login form), the repeated password, then the email (needed later to recover the
     * password).
     */
    private void doBindGarvitia() {
        String username = usernameText.getText().toString();
        String password = passwordText.getText().toString();
        String confirmPassword = confirmPasswordText.getText().toString();
        String email = emailText.getText().toString();

        if (!GarvitiaLoginChannelViewController.checkFilled(this, username, password)) {
            return;
        }

        if (!password.equals(confirmPassword)) {
            String mismatch = "Passwords do not match";
            if (CfgIsdk.f_cn_translation) {
                mismatch = "两次输入的密码不一致";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                mismatch = "Пароли не совпадают";
            }
            showMessage(mismatch, null);
            return;
        }

        if (email.isEmpty()) {
            showMessage(GarvitiaLoginChannelViewController.translated(mActivity, R.string.email_must_be_filled,
                    R.string.email_must_be_filled_cn, R.string.email_must_be_filled_trus, R.string.email_must_be_filled_thailand), null);
            return;
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showMessage(GarvitiaLoginChannelViewController.translated(mActivity, R.string.email_is_invalid,
                    R.string.email_is_invalid_cn, R.string.email_is_invalid_trus, R.string.email_is_invalid_thailand), null);
            return;
        }

        hideKeyboard();
        mNavigation.showLoading();
        AccountManager.getInstance().doBindAccount(mActivity, mUserId, mToken, username, password, email, mBindListener);
    }

    private void doBindFacebook() {
        try {
            FBUtils.doLogin(mActivity, new FBUtils.FBUtilsListener() {
                @Override
                public void onLoginComplete(String token, String facebook_account, String email, String name, String sex, String birthday, String location) {
                    mNavigation.showLoading();
                    AccountManager.getInstance().doBindFacebook(mActivity, mUserId, mToken, token, facebook_account, email, name, mBindListener);
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    mNavigation.closeLoading();
                    showMessage(errorMessage, null);
                }
            });
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("ChooseBindAccountViewController facebook " + e);
            showMessage(ApiClient.connectionFailed(mActivity), null);
        }
    }

    private void doBindGoogle() {
        try {
            GGUtils.getInstance(mActivity).doLogin(mActivity, new GGUtils.GGUtilsListener() {
                @Override
                public void onLoginComplete(String token, String account, String email, String name) {
                    mNavigation.showLoading();
                    AccountManager.getInstance().doBindGoogle(mActivity, mUserId, mToken, token, account, email, name, mBindListener);
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    mNavigation.closeLoading();
                    showMessage(errorMessage, null);
                }
            });
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("ChooseBindAccountViewController google " + e);
            showMessage(ApiClient.connectionFailed(mActivity), null);
        }
    }

    /**
     * BindingActivity hands the result to the SDK's remote and closes itself. Any other host
     * reports to Garvitia's listener and is closed here.
     */
    private void deliver(int status, Account account) {
        if (BindingActivity.getClassName_().equals(flag) && mActivity instanceof AuthenticationListener) {
            ((AuthenticationListener) mActivity).onAuthenticated(status, account);
            return;
        }
        if (Garvitia.AuthenticationListener_ != null) {
            Garvitia.AuthenticationListener_.onAuthenticated(status, account);
        }
        exit();
    }

    private void exit() {
        hideKeyboard();
        GarvitiaLoginChannelViewController.exit(InterfaceExit_, mNavigation);
    }

    /**
     * As on the login screen: the alert activity when the flag is on (the follow-up then runs at
     * once), otherwise a status popup whose closing runs it.
     */
    private void showMessage(String message, PopupViewListener after) {
        GarvitiaLoginChannelViewController.showMessage(this, message, after);
    }
}
