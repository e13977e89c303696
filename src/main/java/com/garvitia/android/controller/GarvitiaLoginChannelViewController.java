package com.garvitia.android.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.PopupViewListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.garvitia.android.manager.listener.CheckLoginListener;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.manager.net.ApiClient;
import com.garvitia.android.manager.util.FBUtils;
import com.garvitia.android.manager.util.GGUtils;
import com.garvitia.android.model.Account;

import custom.AlertActivity;
import custom.BindingAutorActivity;
import custom.BoilerplateAPI;
import custom.CfgIsdk;
import custom.InterfaceExit;

/**
 * The login screen LoginActivity shows. It offers the Garvitia account form, Facebook, Google,
 * play now (guest), register and forgot password. A saved session is checked first. Every result
 * goes through GarvitiaCheckLoginChannelViewController, so an unsecured account sees the warning
 * before the listener hears of it, and a failure shows the server's message.
 */
public class GarvitiaLoginChannelViewController extends ViewController {

    /**
     * The hosting activity; closing the screen asks it to finish.
     */
    public InterfaceExit InterfaceExit_;

    /**
     * Set when the storage permission was granted just before this screen opened. The saved
     * session is then not resumed by itself: the channels are shown and the user picks one.
     */
    public boolean isFreshPermission = false;

    private AuthenticationListener mListener;
    private GarvitiaCheckLoginChannelViewController mCheckLoginChannel;

    private EditText usernameText;
    private EditText passwordText;

    /**
     * Receives every sign-in result (account form, play now, Facebook, Google) and hands it to the
     * check-login controller: 1 with an account, or the server's code and message.
     */
    private final LoginListener mLoginListener = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
            CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController onLoginComplete " + aErrorCode + " " + aMessage);
            closeLoading();
            checkLoginChannel().onCheckLoginComplete(aErrorCode, aMessage, aAccount);
        }
    };

    public GarvitiaLoginChannelViewController(Activity activity) {
        super(activity);
    }

    public void setAuthenticationListener(AuthenticationListener pListener) {
        mListener = pListener;
    }

    @Override
    public void init() {
        mView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.login_channel_layout, null);

        // Same relabeling as the autor login form. A missing view leaves the layout's own text.
        try {
            String language = CfgIsdk.get_sdk_language();
            if (language.equals(CfgIsdk.getStringXML(R.string.language_chinese_iso_code))) {
                relabel(R.string.fpassword_tcn, R.string.register_tcn, R.string.signin_tcn, R.string.passworda_tcn, R.string.username_tcn);
            } else if (language.equals(CfgIsdk.getStringXML(R.string.language_russian_iso_code))) {
                relabel(R.string.fpassword_trus, R.string.register_trus, R.string.signin_trus, R.string.passworda_trus, R.string.username_trus);
            } else if (language.equals(CfgIsdk.getStringXML(R.string.language_thailand_iso_code))) {
                relabel(R.string.fpassword_thailand, R.string.register_thailand, R.string.signin_thailand, R.string.passworda_thailand, R.string.username_thailand);
            } else if (language.equals(CfgIsdk.getStringXML(R.string.language_turkish_iso_code))) {
                relabel(R.string.fpassword_tur, R.string.register_tur, R.string.signin_tur, R.string.passworda_tur, R.string.usernamea_tur);
            } else if (language.equals(CfgIsdk.getStringXML(R.string.language_spanish_iso_code))) {
                relabel(R.string.fpassword_spa, R.string.register_spa, R.string.signin_spa, R.string.passworda_spa, R.string.usernamea_spa);
            } else if (language.equals(CfgIsdk.getStringXML(R.string.language_indonesian_iso_code))) {
                relabel(R.string.fpassword_ind, R.string.register_ind, R.string.signin_ind, R.string.passworda_ind, R.string.usernamea_ind);
            }
        } catch (Exception e) {
        }

        try {
            if (Garvitia.getUI(mActivity).equals(CfgIsdk.getStringXML(R.string.ui_activityuser_herorush))) {
                ((ImageView) mView.findViewById(R.id.imageview_logo)).setImageResource(R.drawable.herorushlogo);
            } else if (Garvitia.getUI(mActivity).equals(CfgIsdk.getStringXML(R.string.ui_activityuser_ifun))) {
                ((ImageView) mView.findViewById(R.id.imageview_logo)).setImageResource(R.drawable.ifun_16oct19h);
            }
        } catch (Exception e) {
        }

        usernameText = (EditText) mView.findViewById(R.id.username_textfield);
        passwordText = (EditText) mView.findViewById(R.id.password_textfield);

        // The last account is filled in only when both its username and password are known.
        try {
            String lastPassword = SharedPreferencesManager.getInstance(mActivity).getLastPassword();
            String lastUsername = SharedPreferencesManager.getInstance(mActivity).getLastUsername();
            if (!TextUtils.isEmpty(lastPassword) && !TextUtils.isEmpty(lastUsername)) {
                usernameText.setText(lastUsername);
                passwordText.setText(lastPassword);
            }
        } catch (Exception e) {
        }

        if (CfgIsdk.f_no_facebook) {
            mView.findViewById(R.id.btn_facebook).setVisibility(View.GONE);
        }

        mView.findViewById(R.id.x_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        mView.findViewById(R.id.btn_garvitia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoginGarvitia();
            }
        });

        mView.findViewById(R.id.btn_playnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoginPlayNow();
            }
        });

        mView.findViewById(R.id.btn_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoginFacebook();
            }
        });

        mView.findViewById(R.id.btn_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLoginGoogle();
            }
        });

        mView.findViewById(R.id.btn_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                ForgotPasswordViewController forgotPasswordViewController = new ForgotPasswordViewController(mActivity);
                forgotPasswordViewController.init();
                mNavigation.pushViewController(forgotPasswordViewController);
            }
        });

        // Registering is the autor register form's job: it is opened on that form, and this
        // screen closes without a result, as the register flow reports its own.
        mView.findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                BindingAutorActivity.startActivity(mActivity, "toFragmentRegister");
                exit(InterfaceExit_, mNavigation);
            }
        });

        // Swallows clicks so they don't reach the views behind this screen.
        mView.findViewById(R.id.backgroundLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void relabel(int forgot, int register, int signin, int passwordHint, int usernameHint) {
        ((TextView) mView.findViewById(R.id.btn_forgot)).setText(forgot);
        ((TextView) mView.findViewById(R.id.btn_register)).setText(register);
        ((TextView) mView.findViewById(R.id.btn_garvitia)).setText(signin);
        ((EditText) mView.findViewById(R.id.password_textfield)).setHint(passwordHint);
        ((EditText) mView.findViewById(R.id.username_textfield)).setHint(usernameHint);
    }

    /**
     * A saved session is checked as soon as the screen is on the stack; without one, and with
     * f_auto_playnow, the guest account signs in by itself.
     */
    @Override
    public void onPush() {
        if (isFreshPermission) {
            CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController fresh permission: the saved session waits for the user");
            return;
        }
        if (!doCheckSavedSession() && CfgIsdk.f_auto_playnow) {
            doLoginPlayNow();
        }
    }

    /**
     * Back closes the login like the close button, instead of leaving an empty activity.
     */
    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    /**
     * Returns false when no session (user id and token) is stored, so nothing was sent.
     */
    private boolean doCheckSavedSession() {
        if (!AccountManager.getInstance().hasSavedSession(mActivity)) {
            return false;
        }

        mNavigation.showLoading();
        AccountManager.getInstance().doCheckLogin(mActivity, new CheckLoginListener() {
            @Override
            public void onCheckLoginComplete(int aErrorCode, String aErrorMsg, Account aAccount) {
                closeLoading();
                checkLoginChannel().onCheckLoginComplete(aErrorCode, aErrorMsg, aAccount);
            }
        });
        return true;
    }

    /**
     * Same rules as the autor login form: both fields must be filled before anything is sent.
     */
    private void doLoginGarvitia() {
        String username = usernameText.getText().toString();
        String password = passwordText.getText().toString();

        if (!checkFilled(this, username, password)) {
            return;
        }

        hideKeyboard();
        mNavigation.showLoading();
        AccountManager.getInstance().doLogin(mActivity, username, password, BoilerplateAPI.init(), mLoginListener);
    }

    private void doLoginPlayNow() {
        mNavigation.showLoading();
        AccountManager.getInstance().doGuestLogin(mActivity, mLoginListener);
    }

    /**
     * Username, then password: the first empty one is told and false is returned, before anything
     * is sent. The bind form checks its fields the same way.
     */
    static boolean checkFilled(ViewController screen, String username, String password) {
        String message;
        if (username.isEmpty()) {
            message = translated(screen.mActivity, R.string.username_must_be_filled, R.string.username_must_be_filled_cn,
                    R.string.username_must_be_filled_trus, R.string.username_must_be_filled_thailand);
        } else if (password.isEmpty()) {
            message = translated(screen.mActivity, R.string.password_must_be_filled, R.string.password_must_be_filled_cn,
                    R.string.password_must_be_filled_trus, R.string.password_must_be_filled_thailand);
        } else {
            return true;
        }
        showMessage(screen, message, null);
        return false;
    }

    /**
     * The text of the last translation flag that is set (Chinese, then Russian, then Thai
     * override in turn), else the default one.
     */
    static String translated(Activity activity, int resId, int cnResId, int trusResId, int thailandResId) {
        if (CfgIsdk.f_cn_translation) {
            resId = cnResId;
        }
        if (CfgIsdk.f_russian_translation_ifun) {
            resId = trusResId;
        }
        if (CfgIsdk.f_garvitia_thailand) {
            resId = thailandResId;
        }
        return activity.getString(resId);
    }

    /**
     * Facebook's own screen opens first; its result comes back through the activity result
     * (LoginActivity closes any loading then), and only a successful sign-in goes to the server.
     */
    private void doLoginFacebook() {
        try {
            FBUtils.doLogin(mActivity, new FBUtils.FBUtilsListener() {
                @Override
                public void onLoginComplete(String token, String facebook_account, String email, String name, String sex, String birthday, String location) {
                    mNavigation.showLoading();
                    AccountManager.getInstance().doLoginFacebook(mActivity, token, facebook_account, email, name, mLoginListener);
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    closeLoading();
                    showMessage(errorMessage);
                }
            });
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController facebook " + e);
            showMessage(ApiClient.connectionFailed(mActivity));
        }
    }

    /**
     * Google's sign-in screen opens first; GGUtils reports the result from the activity result.
     */
    private void doLoginGoogle() {
        try {
            GGUtils.getInstance(mActivity).doLogin(mActivity, new GGUtils.GGUtilsListener() {
                @Override
                public void onLoginComplete(String token, String account, String email, String name) {
                    mNavigation.showLoading();
                    AccountManager.getInstance().doLoginGoogle(mActivity, token, account, email, name, mLoginListener);
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    closeLoading();
                    showMessage(errorMessage);
                }
            });
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("GarvitiaLoginChannelViewController google " + e);
            showMessage(ApiClient.connectionFailed(mActivity));
        }
    }

    /**
     * The check-login controller has no view; it shares this screen's navigation so its popups
     * show over it, and reports to this screen's listener.
     */
    private GarvitiaCheckLoginChannelViewController checkLoginChannel() {
        if (mCheckLoginChannel == null) {
            mCheckLoginChannel = new GarvitiaCheckLoginChannelViewController(mActivity);
            mCheckLoginChannel.setAuthenticationListener(new AuthenticationListener() {
                @Override
                public void onAuthenticated(int status, Account account) {
                    if (mListener != null) {
                        mListener.onAuthenticated(status, account);
                    }
                }
            });
            mCheckLoginChannel.init();
        }
        mCheckLoginChannel.setNavigationController(mNavigation);
        return mCheckLoginChannel;
    }

    /**
     * The listener hears -2 (closed, no account), then the hosting activity is asked to finish.
     */
    private void close() {
        hideKeyboard();
        if (mListener != null) {
            mListener.onAuthenticated(-2, null);
        }
        exit(InterfaceExit_, mNavigation);
    }

    /**
     * The hosting activity is asked to finish; without one the navigation's views are dismissed.
     * The bind and profile screens close the same way.
     */
    static void exit(InterfaceExit host, NavigationController navigation) {
        if (host != null) {
            host.onExitActivity();
        } else if (navigation != null) {
            navigation.dismissView();
        }
    }

    private void closeLoading() {
        if (mNavigation != null) {
            mNavigation.closeLoading();
        }
    }

    private void showMessage(String message) {
        showMessage(this, message, null);
    }

    /**
     * Only one message is shown: the alert activity when the flag is on (the follow-up then runs
     * at once), otherwise a status popup whose closing runs it. The bind and profile screens show
     * theirs the same way.
     */
    static void showMessage(ViewController screen, String message, PopupViewListener after) {
        boolean shouldShowPopUp = true;
        if (CfgIsdk.f_alert_activity) {
            shouldShowPopUp = false;
            AlertActivity.startActivity(screen.mActivity, String.valueOf(message));
        }
        if (shouldShowPopUp && screen.mNavigation != null && screen.mNavigation.showStatusPopup(message, after)) {
            return;
        }
        if (after != null) {
            after.onCallback();
        }
    }
}
