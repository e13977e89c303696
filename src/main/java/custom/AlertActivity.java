/*
 * Full-screen popup activity that shows the "extra" intent string in either normal or force-close
 * mode. A non-empty "isforceclose" extra, set to "1" only by startActivityAndForceClose, picks the
 * retry layout, registers the instance in the static AlertActivity_, and makes both back and the
 * close button do nothing. The static CfgIsdk.isAlertActivityTryAgain flag is set when a
 * force-close popup is launched and cleared by forceExit or by onDestroy. forceExit and showToast
 * act only on the registered instance, through runOnUiThread.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;

import java.util.ArrayList;

public class AlertActivity extends Activity {
    /**
     * Set only in force-close mode; while it is null, showToast and forceExit return without doing
     * anything.
     */
    public static AlertActivity AlertActivity_;
    /**
     * Filled only by startActivityBp, and only when the caller's isInterfaceExit_close is "1".
     */
    public static InterfaceExit InterfaceExit_;
    private ArrayList<NavigationController> mNavigatorList = new ArrayList<NavigationController>();
    /**
     * TextUtils.isEmpty counts null as empty, so a missing extra means normal mode.
     */
    String forceclose = "";
    String isInterfaceExit_close = "";

    public static void forceExit() {
        // Cleared even when no popup is registered, so the next startActivityAndForceClose can
        // open one.
        CfgIsdk.isAlertActivityTryAgain = false;
        if (AlertActivity_ == null) {
            return;
        }
        final AlertActivity activity = AlertActivity_;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Must be cleared before onBackPressed, which returns early while forceclose is
                // non-empty; otherwise the popup would stay open.
                activity.forceclose = "";
                activity.onBackPressed();
                AlertActivity_ = null;
            }
        });
    }


    public static void showToast(final String message) {

        if (AlertActivity_ == null) {
            return;
        }

        // The toast only appears while a force-close popup is registered, including the
        // connection-failed toast from a repeated startActivityAndForceClose.
        final Activity activity = AlertActivity_;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(activity, message,
                        Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            CfgIsdk.screenorientation(this);
            CfgIsdk.LogCfgIsdk("k AlertActivity ");

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            forceclose = getIntent().getStringExtra("isforceclose");

            int layoutRes = R.layout.activity_alert;

            // The portrait layout replaces the landscape one, and force-close mode below overrides
            // both.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutRes = R.layout.activity_alertp;
            }

            // force-close mode shows the retry layout and cannot be dismissed
            if (!TextUtils.isEmpty(forceclose)) {
                layoutRes = R.layout.alert_bind_retry;
                AlertActivity_ = this;
            }

            setContentView(layoutRes);
            CfgIsdk.bug_note();

            isInterfaceExit_close = getIntent().getStringExtra("isInterfaceExit_close");

            try {
                // The try_again and bypass views are wired only in force-close mode; if either is
                // missing, the inner catch still lets the close button and message be set up.
                if (!TextUtils.isEmpty(forceclose)) {


                    final View tryAgainButton = findViewById(R.id.try_again);
                    tryAgainButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            // Later checks override earlier ones, so with several translation
                            // flags set the Chinese text wins over Thai, and Thai over Russian.
                            int messageRes = R.string.pleasewait_str12;
                            if (CfgIsdk.f_russian_translation_ifun) {
                                messageRes = R.string.pleasewait_trus;
                            }
                            if (CfgIsdk.f_garvitia_thailand) {
                                messageRes = R.string.pleasewait_thailand;
                            }
                            if (CfgIsdk.f_cn_translation) {
                                messageRes = R.string.pleasewait_tcn;
                            }

                            showToast(CfgIsdk.getStringXML(messageRes));

                            // After the toast, the retry goes through Garvitia.getInstanceP with
                            // the host activity held in Garvitia.Activity_; the popup stays open.
                            Garvitia.getInstanceP(Garvitia.Activity_);

                        }
                    });


                    final View bypass = findViewById(R.id.bypass);
                    bypass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Bypass only clears CfgIsdk.f_sp_mod_str and does not close the
                            // popup.
                            CfgIsdk.f_sp_mod_str = "";
                        }
                    });
                }
            } catch (Exception er){}

            final ImageButton closeImg = findViewById(R.id.x_button);
            closeImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    CfgIsdk.LogCfgIsdk("AlertActivity isInterfaceExit_close " + isInterfaceExit_close);
                    // In force-close mode the close button does nothing; only forceExit can
                    // dismiss the popup.
                    if (!TextUtils.isEmpty(forceclose)) {

                        return;
                    }

                    onBackPressed();
                }
            });


            // Any failure in this setup is swallowed by the outer catch, so the popup can appear
            // without its text.
            String message = getIntent().getStringExtra("extra");
            CfgIsdk.LogCfgIsdk("AlertActivity message " + message);
            ((TextView) findViewById(R.id.popup_text)).setText(message);
        } catch (Exception er){}
    }

    public static void startActivityBp(Activity activity, String title, BoilerplateMain BoilerplateMain_) {
        try{
            // A null or empty title opens nothing.
            if(TextUtils.isEmpty(title)){ return; }

            String exit = "";
            Intent intent = new Intent(activity, AlertActivity.class);

            // exit stays "" unless the flag is exactly "1"; only then is the caller's
            // InterfaceExit_ stored statically.
            if ((BoilerplateMain_ != null) && (BoilerplateMain_.isInterfaceExit_close.equals("1"))) {
                exit = BoilerplateMain_.isInterfaceExit_close;
                InterfaceExit_ = BoilerplateMain_.InterfaceExit_;
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("isInterfaceExit_close", exit);
            intent.putExtra("extra", title);

            // The empty flag keeps the popup in normal mode.
            addextra(intent, "");
            activity.startActivity(intent);
        } catch(Exception er){}
    }

    public static void addextra(Intent intent, String forceCloseFlag){
        intent.putExtra("isforceclose", forceCloseFlag);

    }


    public static void startActivity(Activity activity, String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Intent intent = new Intent(activity.getBaseContext(), AlertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra", title);
        addextra(intent, "");
        activity.startActivity(intent);
    }


    /**
     * Only one force-close popup at a time. While the flag is set, a repeat call shows a
     * connection-failed toast instead. forceExit, or the popup's own end, clears the flag.
     */
    public static void startActivityAndForceClose(final Activity activity, String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        // While a force-close popup is pending, a repeat call shows a toast instead of a second
        // popup.
        if (CfgIsdk.isAlertActivityTryAgain) {
            int messageRes = R.string.connection_failed;
            if (CfgIsdk.f_russian_translation_ifun) {
                messageRes = R.string.connection_failed_trus;
            }
            if (CfgIsdk.f_garvitia_thailand) {
                messageRes = R.string.connection_failed_thailand;
            }
            if (CfgIsdk.f_cn_translation) {
                messageRes = R.string.connection_failed_cn;
            }
            showToast(CfgIsdk.getStringXML(messageRes));
            return;
        }

        // Set before startActivity, so a call arriving before the new activity is created already
        // sees it.
        CfgIsdk.isAlertActivityTryAgain = true;

        Intent intent = new Intent(activity.getBaseContext(), AlertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra", title);
        // "1" is what onCreate reads to enter force-close mode.
        addextra(intent, "1");
        activity.startActivity(intent);
    }

    /**
     * A force-close popup that the system or a task removal closes lets a later one open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroy that is not finishing, as on a configuration change, leaves the flag set.
        if (AlertActivity_ == this) {
            AlertActivity_ = null;
            if (isFinishing()) CfgIsdk.isAlertActivityTryAgain = false;
        }
    }

    @Override
    public void onBackPressed() {

        // Back is ignored in force-close mode until forceExit clears forceclose.
        if (!TextUtils.isEmpty(forceclose)) {
            return;
        }

        super.onBackPressed();
    }

}
