/*
 * Test screen for the SDK. Its buttons trigger login, top-up, account binding, profile, support
 * and event pages, logout, sharing, user-detail tracking and debug flags, and its lifecycle
 * callbacks are forwarded to the SDK instance. onCreate registers the activity as the SDK's remote
 * interface, starts tracking, and calls the SDK's onCreate last. Login and top-up results come
 * back through the listener methods, which write to resultText and the log; activity results pass
 * through onActivityResultSdk onto the UI thread.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

import java.io.File;
import java.util.ArrayList;

/**
 * Of the remote callbacks here, only onAuthenticatedSdk and onActivityResultSdk do any work.
 */
public class DevActivity extends Activity implements AuthenticationListener, TopupListener ,InterfaceActivityRemote{
    /**
     * Assigned in onCreate, which every click handler and onBackPressed rely on.
     */
    private Garvitia garvitia;

    private TextView resultText;
    EditText etext;

    private ArrayList<NavigationController> mNavigatorList = new ArrayList<>();

    String sku = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgIsdk.screenorientation(this);
        CfgIsdk.LogCfgIsdk("DevActivity onCreate");

        // Window features have to be requested before setContentView; Android throws if content
        // was already added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_dev);


        garvitia = Garvitia.getInstance(this);

        // Registers this activity in a static field, so the SDK can reach the *Sdk callbacks
        // below.
        Garvitia.InterfaceActivityRemote_ = this;

        ((Button) findViewById(R.id.event_adjust)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Garvitia.AdjustEvent("kxjvyn");
            }
        });

        etext = findViewById(R.id.etext);
        ((Button) findViewById(R.id.show_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                garvitia.showFloatingAction(DevActivity.this);
            }
        });

        resultText = findViewById(R.id.result_text);
        ((Button) findViewById(R.id.show_choose_login_channel_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                garvitia.logincore(DevActivity.this, DevActivity.this);
            }
        });

        ((Button) findViewById(R.id.tsf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tsf, tlok, twnh and trod buttons only fill the text field with preset
                // values. The top-up button later reads whatever the field holds.
                etext.setText("180007");
            }
        });

        ((Button) findViewById(R.id.usetting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Garvitia.doUserSetting(DevActivity.this);
            }
        });

        ((Button) findViewById(R.id.tlok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etext.setText("com.android.ifun.lok.60");
            }
        });


        ((Button) findViewById(R.id.twnh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etext.setText("com.ifun.android.wah.100");
            }
        });

        ((Button) findViewById(R.id.trod)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etext.setText("com.google.rod.ifun.100");
            }
        });

        ((Button) findViewById(R.id.show_choose_payment_channel_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at click time, so either a preset or hand-typed text is used; an empty
                // field is passed on as an empty sku.
                String enteredSku = etext.getText().toString();

                // Every other argument is a fixed test value. The last argument makes this
                // activity the listener, so the result arrives in onTopupComplete.
                garvitia.topup(DevActivity.this, "10021", "9001", "KoraKora", "150", "20180325", "Kur2Kur", enteredSku, "Crystal 375", "", DevActivity.this);
            }
        });


        ((Button) findViewById(R.id.bind_account_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                garvitia.bindAccount(DevActivity.this);
            }
        });

        ((Button) findViewById(R.id.sku_detail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The SKU details go only to the log under the "/b/" tag; nothing is shown on
                // screen.
                Log.v("/b/","getsku : "+Garvitia.getInstance(DevActivity.this).getSkuDetails(DevActivity.this));

            }
        });


        ((Button) findViewById(R.id.payment_test)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                test_pay();
            }
        });

        ((Button) findViewById(R.id.show_log)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_log();
            }
        });

        ((Button) findViewById(R.id.binding_test)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding_test();
            }
        });

        ((Button) findViewById(R.id.open_user_profile_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                garvitia.openProfile(DevActivity.this);
            }
        });

        ((Button) findViewById(R.id.open_cs_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                garvitia.openCS(DevActivity.this);
            }
        });

        ((Button) findViewById(R.id.open_event_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                garvitia.openEvent(DevActivity.this);
            }
        });

        ((Button) findViewById(R.id.logout_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                garvitia.logout(DevActivity.this, DevActivity.this);
            }
        });

        ((Button) findViewById(R.id.facebook_shared_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Points at images.jpg in a data folder on external storage; this code does not
                // check that the file exists.
                String path = Environment.getExternalStorageDirectory() + File.separator + "data"
                        + File.separator + "images.jpg";
                garvitia.facebookShared(DevActivity.this, path);
            }
        });

        ((Button) findViewById(R.id.track_time)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ((Button) findViewById(R.id.track_userdetail)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // user_detail fills bu's fields, RequestBody_ and query with fixed test values
                // before the SDK receives the object.
                BoilerplateUserDetail bu = BoilerplateUserDetail.init();
                bu.user_detail(DevActivity.this,
                        "100", "100SName",
                        "test", "11", "ci2000192-2932");

                Garvitia.user_detail(DevActivity.this, bu);

            }
        });

        // Tracking starts here with an app id read from string resources, before the SDK's own
        // onCreate at the end.
        Garvitia.trackerInit(DevActivity.this,true,getResources().getString(R.string.app_guid_kochava));

        ((Button) findViewById(R.id.track_event)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ((Button) findViewById(R.id.track_purchase)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Runs after every view and handler is set up, and hands the SDK the saved state.
        garvitia.onCreate(this, savedInstanceState);

    }

    /**
     * Puts a fixed JSON response into a static CfgIsdk field and logs it; this class never resets
     * it.
     */
    public void binding_test() {
        CfgIsdk.str_bindingTest = "{\"s\":0,\"d\":{\"ec\":-28,\"m\":\"test failed 1\"}}";
        CfgIsdk.LogCfgIsdk(" CfgIsdk.str_bindingTest " + CfgIsdk.str_bindingTest);
    }

    /**
     * test_pay and show_log only raise static CfgIsdk flags and log them; nothing in this class
     * lowers them again.
     */
    public void test_pay() {
        CfgIsdk.f_pay_test = true;
        CfgIsdk.LogCfgIsdk(" CfgIsdk.f_pay_test " + CfgIsdk.f_pay_test);
    }

    public void show_log() {
        CfgIsdk.f_show_logx = true;
        CfgIsdk.LogCfgIsdk("   CfgIsdk.f_show_logx " + CfgIsdk.f_show_logx);
    }

    public static void startActivity(Activity aActivity, BoilerplateMain aBoilerplateMain) {
        Intent intent = new Intent(aActivity, DevActivity.class);
        // FLAG_ACTIVITY_NEW_TASK starts this screen in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        aActivity.startActivity(intent);
    }

    @Override
    public void onAuthenticated(int errorCode, Account account) {
        // Routes the result through onAuthenticatedSdk, so login results are handled in one place
        // on the UI thread.
        onAuthenticatedSdk(errorCode, account);
    }

    @Override
    public void onTopupComplete(int errorCode, Payment payment) {
        // Only errorCode 1 counts as success, the same rule onAuthenticatedSdk uses; payment is
        // read only on that branch.
        if (errorCode == 1) {
            resultText.setText("Successfully topup with sku: " + payment.getSku() + "\n userId: " + payment.getUserId());
            Log.v("/b/","Successfully topup with sku: " + payment.getSku() + "\n userId: " + payment.getUserId());
        } else {
            resultText.setText("Topup fail.");
            Log.v("/b/","Topup fail");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Garvitia.getInstance(this).onDestroy(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Garvitia.getInstance(this).onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        Garvitia.getInstance(this).onStop(this);
    }

    @Override
    protected void onPause() {
        // onPause and onResume tell the SDK before calling super, while onStart, onStop and
        // onDestroy call super first.
        Garvitia.getInstance(this).onPause(this);

        super.onPause();

    }

    @Override
    protected void onResume() {
        Garvitia.getInstance(this).onResume(this);

        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // The SDK sees the back press first; the activity handles it only when that call returns
        // false.
        if (!garvitia.onBackPressed()) {
            super.onBackPressed();
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Garvitia.getInstance(this).onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are not passed to super; they go through onActivityResultSdk, which hands them
        // to the SDK on the UI thread.
        onActivityResultSdk(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the SDK; super is not called.
        Garvitia.getInstance(this).onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    ///////////// implementation INTERAFCE

    @Override
    public void onAuthenticatedSdk(final int aErrorCode, final Account aAccount) {
        // runOnUiThread makes the view updates run on the UI thread, whichever thread calls this
        // method.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // On success it opens the SDK banner and shows the account id and username; both
                // branches skip the text if resultText is still null.
                if (aErrorCode == 1) {
                    Garvitia.getInstance(DevActivity.this).openBanner(DevActivity.this);

                    if (resultText != null) {
                        resultText.setText("Successfully logged in. \n user id: " + aAccount.getId() + "\n username: " + aAccount.getUsername());
                        Log.v("/b/","Successfully logged in. \n user id: " + aAccount.getId() + "\n username: " + aAccount.getUsername());
                    }
                } else {
                    if (resultText != null) {
                        resultText.setText("Login fail.");
                    }
                }
            }

        });

    }


    @Override
    public void onActivityResultSdk(final int requestCode, final int resultCode, final Intent data) {
        // The arguments are captured as finals and reach the SDK's onActivityResult on the UI
        // thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Garvitia.getInstance(DevActivity.this).onActivityResult(DevActivity.this, requestCode, resultCode, data);
            }

        });
    }

    /**
     * The remaining remote callbacks do nothing here; the SDK gets lifecycle events through the
     * activity overrides above.
     */
    @Override
    public void onTopupCompleteSdk(int errorCode, Payment payment) {

    }

    @Override
    public void onStartSdk() {

    }

    @Override
    public void onStopSdk() {

    }

    @Override
    public void onDestroySdk() {

    }

    @Override
    public void onBackPressedSdk() {

    }

    @Override
    public void onConfigurationChangedSdk(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResultSdk(int requestCode, String[] permissions, int[] grantResults) {

    }
}
