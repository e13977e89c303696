/*
 * Hosts the login flow. onCreate builds a NavigationController and pushes a login-channel view
 * controller that reports authentication and exit requests back to this activity. onAuthenticated
 * may show a success message, forwards the result to Garvitia.InterfaceActivityRemote_, then
 * closes the screen through a posted back press. onActivityResult closes the navigation's loading
 * and forwards the result to the same remote. Garvitia.isFreshPermission is shared static state:
 * it is consumed once by the next login screen.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.GarvitiaLoginChannelViewController;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

public class LoginActivity extends Activity implements AuthenticationListener ,
TopupListener, InterfaceExit{
    public static InterfaceExit InterfaceExit_;
    NavigationController nav;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CfgIsdk.LogCfgIsdk("A77yd onCreate LoginActivity");

        try{

            CfgIsdk.screenorientation(this);

            // requestWindowFeature has to come before setContentView; Android throws if a feature
            // is requested after content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_login);

            nav = new NavigationController(this);
            GarvitiaLoginChannelViewController GarvitiaLoginChannelViewController_ = new GarvitiaLoginChannelViewController(this);

            // Lets the controller ask this activity to exit.
            GarvitiaLoginChannelViewController_.InterfaceExit_ = this;
            GarvitiaLoginChannelViewController_.isFreshPermission = Garvitia.isFreshPermission;
            // Reset right after copying, so only this login screen sees a fresh permission.
            Garvitia.isFreshPermission = false;
            GarvitiaLoginChannelViewController_.setAuthenticationListener(this);
            GarvitiaLoginChannelViewController_.init();
            nav.pushViewController(GarvitiaLoginChannelViewController_);

            if(CfgIsdk.f_activity_login_crash){
                // With the crash flag set, onActivityResult runs at once with request and result 0
                // and no data. It clears the remote listener there, so the forward hits a null and
                // its NullPointerException handler swallows it.
                onActivityResult(0,0,null);
            }
        }catch (NullPointerException e){
            CfgIsdk.LogCfgIsdk("e " + e);
            // A NullPointerException is logged before closing; other exceptions close the screen
            // silently.
            onBackPressed();
        }catch (Exception e){
            onBackPressed();
        }
    }

    public static void startActivity(Activity activity, BoilerplateMain main) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onAuthenticated(int status, Account account) {
        try{
            if (account != null) {

                // Only accounts whose play-now value is 0 get a success message.
                if(account.getIsPlayNow()==0){
                    String text = "Login Success";
                    // Later flags override earlier ones: with both the Chinese and the Thai flag
                    // set, the Thai text is shown.
                    if (CfgIsdk.f_cn_translation) {
                        text = "登录成功";
                    }
                    if (CfgIsdk.f_russian_translation_ifun) {
                        text = "Удалось";
                    }
                    if (CfgIsdk.f_garvitia_thailand) {
                        text = "เชื่อมต่อสำเร็จ";
                    }

                    boolean f_show_default_alert = true;

                    // The toast replaces the alert screen; only one of the two is shown.
                    if(CfgIsdk.f_toast_alert_loginsuccess){
                        f_show_default_alert = false;
                        CfgIsdk.showToastShort(this,text);
                    }

                    if(f_show_default_alert){
                        AlertActivity.startActivity(this, text);
                    }
                }
            }

            CfgIsdk.LogCfgIsdk("A77yd onAuthenticated BN LoginActivity " + Garvitia.InterfaceActivityRemote_);

            // If the remote listener is null, this throws into the empty catch and onExitActivity
            // is skipped, so the screen stays open.
            Garvitia.InterfaceActivityRemote_.onAuthenticatedSdk(status,account);
            onExitActivity();
        }catch (Exception E){

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        try {

            CfgIsdk.LogCfgIsdk("A77yd onActivityResult LoginActivity " + requestCode + " xresultCode " + resultCode );
            CfgIsdk.LogCfgIsdk("A77yd onActivityResult  Garvitia.InterfaceActivityRemote_ " + Garvitia.InterfaceActivityRemote_ );

            if(CfgIsdk.f_activity_login_crash){
                Garvitia.InterfaceActivityRemote_ = null;
                data = null;
            }

            // Closing the loading has its own try so that a failure there still lets the result be
            // forwarded.
            try {
                    if(nav!=null){
                        nav.closeLoading();
                    }
            } catch (Exception e) {
            }


            // A null remote listener ends here in the silent NullPointerException handler.
            Garvitia.InterfaceActivityRemote_.onActivityResultSdk(requestCode, resultCode, data);


        }catch (NullPointerException npe ){

        }catch (Exception E){
            CfgIsdk.LogCfgIsdk("LoginActivity onAuthenticated" + E );
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    @Override
    public void onExitActivity() {
        // onBackPressed runs once the posted runnable executes. Its exceptions are ignored. new
        // Handler() needs a looper on the calling thread.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                try {
                    onBackPressed();
                }catch (Exception e){
                }
            }
        };
        Handler handler = new Handler();

        handler.post(runnable);
    }


    @Override
    public void onCreateExit() {
    }

    @Override
    public void activityClose() {
    }

    @Override
    public void onBackPressedReset() {

    }

    @Override
    public void onTopupComplete(int statusCode, Payment payment) {
    }
}
