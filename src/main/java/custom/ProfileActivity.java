/*
 * Hosts the profile screen. onCreate pushes a profile view controller onto a NavigationController,
 * using the login layout, and makes this activity its exit target. Authentication and activity
 * results close the screen through a posted back press, and are forwarded to Garvitia's static
 * listeners. A failure in setup closes the screen.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.ProfileViewController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

public class ProfileActivity extends Activity implements AuthenticationListener,
        TopupListener, InterfaceExit{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            CfgIsdk.screenorientation(this);
            // Must come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Reuses the login layout as the container for the navigation.
            setContentView(R.layout.activity_login);

            NavigationController nav = new NavigationController(this);
            ProfileViewController ProfileViewController_ = new ProfileViewController(this);
            ProfileViewController_.InterfaceExit_ = this;
            ProfileViewController_.init();
            nav.pushViewController(ProfileViewController_);
        }catch (Exception E){
            onBackPressed();
        }

    }

    public static void startActivity(Context context, BoilerplateMain main) {

        Intent intent = new Intent(context, ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public void onAuthenticated(int status, Account account) {

        Log.v("/b/","MA32f2 ProfileActivity onAuthenticated");

        // The back press is only posted, so the forwarding below runs before the screen closes.
        onExitActivity();

        // Both static listeners must be set before this runs; there is no null check or catch
        // here.
        Garvitia.AuthenticationListener_.onAuthenticated(status, account);
        Garvitia.InterfaceActivityRemote_.onAuthenticatedSdk(status,account);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        onExitActivity();

        // Forwards the raw request, result and data after posting the close; a null remote
        // listener throws out of this method.
        Garvitia.InterfaceActivityRemote_.onActivityResultSdk(requestCode, resultCode, data);
    }

    @Override
    public void onExitActivity() {
        // onBackPressed runs once the posted runnable executes. new Handler() needs a looper on the
        // calling thread.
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
    public void activityClose() {

    }

    @Override
    public void onCreateExit() {

    }

    @Override
    public void onBackPressedReset() {

    }

    @Override
    public void onTopupComplete(int statusCode, Payment payment) {

    }
}
