package custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.ForgotPasswordViewController;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.model.Account;

/**
 * Hosts the auto-register ("autor") screens: FragmentLoginContinueBak, FragmentAccountChoose,
 * FragmentBindAlert, FragmentLoginGarvitia and FragmentRegister. The screens never navigate
 * themselves; they send "toFragment…" flags through InterfaceCallbackSdk_root and this activity
 * moves between them. A login result (code 1) from any of them goes, once, to
 * Garvitia.AuthenticationListener_ and Garvitia.InterfaceActivityRemote_, and the activity closes.
 *
 * The "extra" names the first screen by its flag: toFragmentLoginContinue, toFragmentAccountChoose,
 * toFragmentBindAlert, toFragmentSwitchAccount (the login form), toFragmentRegister (opened from the
 * main login screen, so back returns there). No extra (the bind prompt's button) opens the bind
 * account screen straight away.
 */
public class BindingAutorActivity extends FragmentActivity {

    static final String TAG_CONTINUE = "FragmentLoginContinueBak";
    static final String TAG_CHOOSE = "FragmentAccountChoose";
    static final String TAG_BIND_ALERT = "FragmentBindAlert";
    static final String TAG_LOGIN = "FragmentLoginGarvitia";
    static final String TAG_REGISTER = "FragmentRegister";

    /**
     * The forgot-password screen, laid over the fragments while it shows.
     */
    NavigationController NavigationController_;

    boolean isResultSent = false;
    boolean isContinueTimerStarted = false;

    public static void startActivity(Activity activity, String extra) {
        Intent intent = new Intent(activity, BindingAutorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra", extra);
        activity.startActivity(intent);
    }

    //----------------------------------------------------------------------------------------------
    //region callbacks handed to every screen
    final InterfaceCallbackSdk InterfaceCallbackSdk_root = new InterfaceCallbackSdk() {
        @Override
        public void onCallbackSdk(BoilerplateMain BoilerplateMain_) {
            if (BoilerplateMain_ == null) {
                return;
            }
            navigate(BoilerplateMain_.flag, BoilerplateMain_);
        }

        @Override
        public void onFailureSdk(BoilerplateMain BoilerplateMain_) {
            CfgIsdk.LogCfgIsdk("BindingAutorActivity onFailureSdk " + (BoilerplateMain_ == null ? "" : BoilerplateMain_.flag));
        }
    };

    /**
     * Code 1 is the login result: sent on and the screens close. Any other code shows the server's
     * message and the screen stays.
     */
    final LoginListener LoginListener_root = new LoginListener() {
        @Override
        public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
            CfgIsdk.LogCfgIsdk("BindingAutorActivity onLoginComplete " + aErrorCode + " " + aMessage);
            if (aErrorCode == 1) {
                sendResult(aErrorCode, aAccount);
                finish();
                return;
            }
            String message = aMessage;
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.connection_failed);
            }
            AlertActivity.startActivity(BindingAutorActivity.this, message);
        }
    };
    //endregion
    //----------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgIsdk.screenorientation(this);
        CfgIsdk.LogCfgIsdk("BindingAutorActivity onCreate");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.binding_autor_activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Screens the system brings back after a recreation lost their activity and callbacks.
        for (Fragment fragment : fragmentManager.getFragments()) {
            wire(fragment);
        }
        fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                              @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (f instanceof FragmentLoginContinueBak) {
                    onContinueShown((FragmentLoginContinueBak) f);
                }
            }
        }, false);

        if (savedInstanceState == null) {
            showFirst(getIntent().getStringExtra("extra"));
        }
    }

    void showFirst(String extra) {
        CfgIsdk.LogCfgIsdk("BindingAutorActivity showFirst " + extra);
        // A guest login that filled BoilerplateAutor's result without marking it pending.
        if (CfgIsdk.BoilerplateAutor_ == null && BoilerplateAutor.aErrorCode == 1 && BoilerplateAutor.aAccount != null
                && ("toFragmentLoginContinue".equals(extra) || "toFragmentBindAlert".equals(extra))) {
            CfgIsdk.BoilerplateAutor_ = BoilerplateAutor.init();
        }
        if ("toFragmentLoginContinue".equals(extra)) {
            root(FragmentLoginContinueBak.init(this), TAG_CONTINUE);
        } else if ("toFragmentAccountChoose".equals(extra)) {
            root(FragmentAccountChoose.init(this), TAG_CHOOSE);
        } else if ("toFragmentBindAlert".equals(extra)) {
            root(FragmentBindAlert.init(this), TAG_BIND_ALERT);
        } else if ("toFragmentSwitchAccount".equals(extra)) {
            root(FragmentLoginGarvitia.init(this), TAG_LOGIN);
        } else if ("toFragmentRegister".equals(extra)) {
            FragmentRegister FragmentRegister_ = FragmentRegister.init(this);
            FragmentRegister_.isfromMainLoginSDK = true;
            root(FragmentRegister_, TAG_REGISTER);
        } else {
            openBindAccount(null);
        }
    }

    /**
     * Acts on a screen's flag.
     */
    void navigate(String flag, BoilerplateMain BoilerplateMain_) {
        CfgIsdk.LogCfgIsdk("BindingAutorActivity navigate " + flag + " " + BoilerplateMain_.flag2);
        if (flag == null) {
            return;
        }
        switch (flag) {
            case "toFragmentAccountChoose":
                push(FragmentAccountChoose.init(this), TAG_CHOOSE);
                break;
            case "toFragmentSwitchAccount":
                // The login form's own back sends this flag too: then it goes back.
                if (topFragment() instanceof FragmentLoginGarvitia) {
                    back();
                } else {
                    FragmentLoginGarvitia FragmentLoginGarvitia_ = FragmentLoginGarvitia.init(this);
                    FragmentLoginGarvitia_.iskeepFragmentSwitchAccount = true;
                    push(FragmentLoginGarvitia_, TAG_LOGIN);
                }
                break;
            case "toFragmentLoginContinue":
                backTo(TAG_CONTINUE);
                break;
            case "toFragmentBindAccount":
                // The bind alert's own bind button goes on to the bind account screen; a bind asked
                // elsewhere shows the alert first.
                if ("fromBindAlert".equals(BoilerplateMain_.flag2)) {
                    openBindAccount(BoilerplateMain_);
                } else {
                    push(FragmentBindAlert.init(this), TAG_BIND_ALERT);
                }
                break;
            case "toFragmentRegister":
                push(FragmentRegister.init(this), TAG_REGISTER);
                break;
            case "toFragmentPassword":
                openForgotPassword();
                break;
            case "toFragmentMainLoginSDK":
                LoginActivity.startActivity(this, null);
                finish();
                break;
            case "toFragmentBack":
                back();
                break;
            default:
                CfgIsdk.LogCfgIsdk("BindingAutorActivity navigate unknown flag " + flag);
                break;
        }
    }

    //----------------------------------------------------------------------------------------------
    //region screens
    void wire(Fragment fragment) {
        if (fragment instanceof FragmentLoginContinueBak) {
            FragmentLoginContinueBak f = (FragmentLoginContinueBak) fragment;
            f.Activity_ = this;
            f.InterfaceCallbackSdk_root = InterfaceCallbackSdk_root;
            f.LoginListener_root = LoginListener_root;
        } else if (fragment instanceof FragmentAccountChoose) {
            FragmentAccountChoose f = (FragmentAccountChoose) fragment;
            f.Activity_ = this;
            f.InterfaceCallbackSdk_root = InterfaceCallbackSdk_root;
        } else if (fragment instanceof FragmentBindAlert) {
            FragmentBindAlert f = (FragmentBindAlert) fragment;
            f.Activity_ = this;
            f.InterfaceCallbackSdk_root = InterfaceCallbackSdk_root;
            f.LoginListener_root = LoginListener_root;
        } else if (fragment instanceof FragmentLoginGarvitia) {
            FragmentLoginGarvitia f = (FragmentLoginGarvitia) fragment;
            f.Activity_ = this;
            f.InterfaceCallbackSdk_root = InterfaceCallbackSdk_root;
            f.LoginListener_root = LoginListener_root;
        } else if (fragment instanceof FragmentRegister) {
            FragmentRegister f = (FragmentRegister) fragment;
            f.Activity_ = this;
            f.InterfaceCallbackSdk_root = InterfaceCallbackSdk_root;
            f.LoginListener_root = LoginListener_root;
        }
    }

    /**
     * The continue countdown runs once, the first time the welcome screen shows; coming back to it
     * shows the plain continue label.
     */
    void onContinueShown(FragmentLoginContinueBak fragment) {
        if (!isContinueTimerStarted && !isResultSent) {
            isContinueTimerStarted = true;
            fragment.btn_continue_timer();
        } else {
            fragment.btn_continue_timer_stop();
        }
    }

    Fragment topFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.autor_container);
    }

    void root(Fragment fragment, String tag) {
        wire(fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.autor_container, fragment, tag)
                .commit();
    }

    void push(Fragment fragment, String tag) {
        wire(fragment);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.autor_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Back one screen; from the first screen the activity closes.
     */
    void back() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Back to the screen with that tag when it is shown below; else it becomes the first screen.
     */
    void backTo(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if (tag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                fragmentManager.popBackStack(tag, 0);
                return;
            }
        }
        Fragment rootFragment = fragmentManager.findFragmentByTag(tag);
        if (rootFragment != null) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }
        if (TAG_CONTINUE.equals(tag)) {
            root(FragmentLoginContinueBak.init(this), TAG_CONTINUE);
        }
    }

    /**
     * The bind account screen for the current account. While an auto-register result still waits
     * to be sent, this activity stays below it, so coming back still offers continue.
     */
    void openBindAccount(BoilerplateMain BoilerplateMain_) {
        BoilerplateMain main = BoilerplateMain_ != null ? BoilerplateMain_ : new BoilerplateMain();
        main.isBinding = true;
        main.is_fromBindAlert = "fromBindAlert".equals(main.flag2);
        BindingActivity.startActivity(this, main);
        if (CfgIsdk.BoilerplateAutor_ == null || isResultSent) {
            finish();
        }
    }

    /**
     * The forgot-password screen over the fragments (ForgotPasswordViewController).
     */
    void openForgotPassword() {
        try {
            NavigationController_ = new NavigationController(this);
            ForgotPasswordViewController ForgotPasswordViewController_ = new ForgotPasswordViewController(this);
            ForgotPasswordViewController_.init();
            NavigationController_.pushViewController(ForgotPasswordViewController_);
        } catch (Exception e) {
            CfgIsdk.LogCfgIsdk("BindingAutorActivity openForgotPassword E " + e);
            NavigationController_ = null;
        }
    }

    /**
     * True while something of the navigation controller lies over the fragment container.
     */
    boolean isOverlayShowing() {
        ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        return rootView != null && rootView.getChildCount() > 1;
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    /**
     * Sends the login result once: to Garvitia.AuthenticationListener_ (unless that is the same
     * object as the remote) and to Garvitia.InterfaceActivityRemote_, with LoginActivity's success
     * toast for a non-guest account.
     */
    void sendResult(int aErrorCode, Account aAccount) {
        if (isResultSent) {
            return;
        }
        isResultSent = true;
        CfgIsdk.BoilerplateAutor_ = null;

        if (aAccount != null && aAccount.getIsPlayNow() == 0) {
            String text = "Login Success";
            if (CfgIsdk.f_cn_translation) {
                text = "登录成功";
            }
            if (CfgIsdk.f_russian_translation_ifun) {
                text = "Удалось";
            }
            if (CfgIsdk.f_garvitia_thailand) {
                text = "เชื่อมต่อสำเร็จ";
            }
            if (CfgIsdk.f_toast_alert_loginsuccess) {
                CfgIsdk.showToastShort(this, text);
            } else {
                AlertActivity.startActivity(this, text);
            }
        }

        AuthenticationListener AuthenticationListener_ = Garvitia.AuthenticationListener_;
        InterfaceActivityRemote InterfaceActivityRemote_ = Garvitia.InterfaceActivityRemote_;
        if (AuthenticationListener_ != null && AuthenticationListener_ != InterfaceActivityRemote_) {
            AuthenticationListener_.onAuthenticated(aErrorCode, aAccount);
        }
        if (InterfaceActivityRemote_ != null) {
            InterfaceActivityRemote_.onAuthenticatedSdk(aErrorCode, aAccount);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        if (NavigationController_ != null) {
            if (isOverlayShowing()) {
                try {
                    if (NavigationController_.onBackPressed()) {
                        return;
                    }
                } catch (Exception e) {
                    NavigationController_ = null;
                }
            } else {
                NavigationController_ = null;
            }
        }
        // The register form opened from the main login screen goes back there.
        Fragment top = topFragment();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0
                && top instanceof FragmentRegister && ((FragmentRegister) top).isfromMainLoginSDK) {
            navigate("toFragmentMainLoginSDK", new BoilerplateMain());
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A countdown still running must not send a result for a closed screen.
        Fragment continueFragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTINUE);
        if (continueFragment instanceof FragmentLoginContinueBak) {
            ((FragmentLoginContinueBak) continueFragment).btn_continue_timer_stop();
        }
        super.onDestroy();
    }
}
