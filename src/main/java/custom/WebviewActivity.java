/*
 * Hosts a full-screen web page inside a WebViewViewController that is pushed onto a
 * NavigationController. It loads the "url" extra, or a default customer-service URL built from the
 * game id. The controller receives the saved bundle and this activity as its InterfaceExit, so it
 * can ask the activity to close through onExitActivity. When CfgIsdk.testWebview is on,
 * startActivity clears testWebview_cache, and onSaveInstanceState sets the flag and saves the web
 * view state.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.R;
import com.garvitia.android.common.StringResourceReader;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.WebViewViewController;
import com.garvitia.android.manager.net.RequestFactory;

public class WebviewActivity extends Activity implements InterfaceExit{
    WebViewViewController viewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup goes to the catch below, which calls onBackPressed and closes
        // the activity.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if(CfgIsdk.f_landscape_only)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            setContentView(R.layout.activity_login);
            CfgIsdk.LogCfgIsdk(" onCreate  WebviewActivity ");

            NavigationController mNavigationController = new NavigationController(this);


            viewController = new WebViewViewController(this);
            // The controller is given the bundle that onSaveInstanceState filled, which is null on
            // a fresh start.
            viewController.Bundle_ = savedInstanceState;
            viewController.InterfaceExit_  = this;

            // The default URL is CUSTOMER_SERVICE_URL with the game id appended, passed through
            // strApiMakerWebview.
            String appUrl = CfgIsdk.strApiMakerWebview(RequestFactory.CUSTOMER_SERVICE_URL + StringResourceReader.getGameId(this));


            try {
                String url = getIntent().getStringExtra("url");

                // TextUtils.isEmpty treats both null and "" as empty, so either one keeps the
                // default URL.
                if (!TextUtils.isEmpty(url)) {
                    appUrl = url;
                }
            } catch (Exception e) {
            }

            viewController.setUrl( appUrl );
            viewController.init();
            mNavigationController.pushViewController(viewController);



        } catch (Exception e) {
            onBackPressed();
        }

    }

@Override
    protected void onSaveInstanceState(Bundle outState) {
        // The if statement controls the whole try, so with the flag off no web view state goes
        // into the bundle.
        if (CfgIsdk.testWebview)
        try {
            {
                CfgIsdk.testWebview_cache = true;
                // If onCreate failed before the controller was created, this line throws, and the
                // exception is ignored.
                viewController.mWebView.saveState(outState);
            }
        }catch (Exception e) {

        }
    }

    public static void startActivity(Context context, BoilerplateMain main) {

        // The cache flag is reset on each launch, so it becomes true only after a state save that
        // happens after this start.
        if(CfgIsdk.testWebview)
            CfgIsdk.testWebview_cache = false;


        // A null main is replaced with a new BoilerplateMain, so url_api can be read. An empty
        // value falls back to the default URL in onCreate.
        if (main == null)
            main = new BoilerplateMain();



        Intent intent = new Intent(context, WebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        intent.putExtra("url", main.url_api);

        context.startActivity(intent);
    }


    /**
     * The controller holds this activity as its InterfaceExit_ and calls this method to close it.
     * Posting the close to the handler lets the controller's current call return before the
     * activity goes back.
     */
    @Override public void onExitActivity() {

        // The close attempt is wrapped, so its failure is ignored.
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                try{
                    onBackPressed();
                }catch (Exception e) {}
            }
        };

        // The no-argument Handler binds to the current thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler mainHandler = new Handler();


        // Closes the activity from the handler queue
        mainHandler.post(runnableCode);

    }

    /**
     * This callback and the two below are part of InterfaceExit, and they do nothing in this
     * activity.
     */
    @Override public void activityClose() {

    }

    @Override public void onBackPressedReset() {

    }

    @Override public void onCreateExit() {

    }
}
