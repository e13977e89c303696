/*
 * Shows a full-screen settings menu whose layout is chosen from CfgIsdk feature flags, then
 * relabels four captions to match the SDK language. It also wires buttons to static Garvitia calls
 * for account binding, profile, customer service and events, plus an optional nimo action and a
 * close button. Callers open it through the static startActivity helper, which passes a message in
 * the "extra" key that onCreate reads back and logs. Inside onCreate the window setup must come
 * first, then the layout choice and setContentView, and only then every view lookup.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;

import java.util.ArrayList;

public class UserSettingActivity extends Activity {
    private ArrayList<NavigationController> mNavigatorList = new ArrayList<NavigationController>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgIsdk.screenorientation(this);
        CfgIsdk.LogCfgIsdk("k AlertActivity ");
        // Window features must be requested before setContentView runs, because Android throws if
        // a feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Later checks override earlier ones, so the last true flag decides the layout. For
        // example, with both f_garvitia_thailand and f_sdk_dynamic set, the dynamic layout is used.
        int LayoutResID = R.layout.activity_user_setting;

        // The nimo layout is only a starting choice, and any later flag that is true replaces it.
        if (CfgIsdk.f_floating_nimotv) {
            LayoutResID = R.layout.activity_user_setting_nimo;
        }

        // The Chinese layout needs f_cn_translation plus at least one of the two inner flags. Both
        // inner checks pick the same layout, so setting both gives the same result as setting one.
        if (CfgIsdk.f_cn_translation) {
            if (CfgIsdk.f_cn_bt_logo) {
                LayoutResID = R.layout.activity_user_setting_tcn;
            }
            if (CfgIsdk.f_ifun_cn_mode) {
                LayoutResID = R.layout.activity_user_setting_tcn;
            }
        }

        if (CfgIsdk.f_garvitia_thailand) {
            LayoutResID = R.layout.activity_user_setting_thailand;
        }

        // Either Thailand flag alone selects the Thailand layout.
        if (CfgIsdk.f_ifun_thailand_autor) {
            LayoutResID = R.layout.activity_user_setting_thailand;
        }

        if (CfgIsdk.f_russian_translation_ifun) {
            LayoutResID = R.layout.activity_user_setting_trus;
        }

        if (CfgIsdk.f_sdk_dynamic) {
            LayoutResID = R.layout.activity_user_setting_dyna;
        }


        // Both calls pass an empty first argument, CfgIsdk.get_id and a fixed key. Whatever they
        // read or store is decided inside CfgIsdk, and no return value is used here.
        CfgIsdk.setget_preference_str(
                "",
                this,
                CfgIsdk.get_id,
                "is_white7328register"
        );


        CfgIsdk.setget_preference_str(
                "",
                UserSettingActivity.this,
                CfgIsdk.get_id,
                "is_auto7878s87register"
        );



        // Every findViewById below resolves against the layout chosen above, so a view id missing
        // from that layout gives null.
        setContentView(LayoutResID);

        // The try covers two failures. A null language makes equals throw, and a chosen layout
        // without one of the four captions makes setText throw on null. In either case the
        // remaining captions keep the layout's own text.
        try {
            String language = CfgIsdk.get_sdk_language();

            // The language is matched against ISO-code string resources in order, and the first
            // match wins. A language that matches none leaves every caption as the layout defines
            // it.
            if(language.equals( CfgIsdk.getStringXML(R.string.language_chinese_iso_code) )){

                TextView t_view = findViewById(R.id.t_bind);
                t_view.setText(R.string.bind_tcn);

                t_view = findViewById(R.id.t_profile);
                t_view.setText(R.string.profile_tcn);

                t_view = findViewById(R.id.t_cs);
                t_view.setText(R.string.cs_tcn);

                t_view = findViewById(R.id.t_event);
                t_view.setText(R.string.event_tcn);

            }


            else if(language.equals( CfgIsdk.getStringXML(R.string.language_russian_iso_code) )){

                TextView t_view = findViewById(R.id.t_bind);
                t_view.setText(R.string.bind_trus);

                t_view = findViewById(R.id.t_profile);
                t_view.setText(R.string.profile_trus);

                t_view = findViewById(R.id.t_cs);
                // The Russian and Spanish branches both use the shared csa string for this
                // caption, not a string of their own.
                t_view.setText(R.string.csa);

                t_view = findViewById(R.id.t_event);
                t_view.setText(R.string.event_trus);

            }



            else if(language.equals( CfgIsdk.getStringXML(R.string.language_thailand_iso_code) )){

                TextView t_view = findViewById(R.id.t_bind);
                t_view.setText(R.string.bind_thailand);

                t_view = findViewById(R.id.t_profile);
                t_view.setText(R.string.profile_thailand);

                t_view = findViewById(R.id.t_cs);
                t_view.setText(R.string.cs_thailand);

                t_view = findViewById(R.id.t_event);
                t_view.setText(R.string.event_thailand);

            }


            else if(language.equals( CfgIsdk.getStringXML(R.string.language_turkish_iso_code) )){

                TextView t_view = findViewById(R.id.t_bind);
                t_view.setText(R.string.binding_tur);

                t_view = findViewById(R.id.t_profile);
                t_view.setText(R.string.profilea_tur);

                t_view = findViewById(R.id.t_cs);
                t_view.setText(R.string.csa_tur);

                t_view = findViewById(R.id.t_event);
                t_view.setText(R.string.eventa_tur);

            }


            else if(language.equals( CfgIsdk.getStringXML(R.string.language_spanish_iso_code) )){

                TextView t_view = findViewById(R.id.t_bind);
                t_view.setText(R.string.binding_spa);

                t_view = findViewById(R.id.t_profile);
                t_view.setText(R.string.profilea_spa);

                t_view = findViewById(R.id.t_cs);
                t_view.setText(R.string.csa);

                t_view = findViewById(R.id.t_event);
                t_view.setText(R.string.eventa_spa);

            }


            else if(language.equals( CfgIsdk.getStringXML(R.string.language_indonesian_iso_code) )){

                TextView t_view = findViewById(R.id.t_bind);
                t_view.setText(R.string.binding_ind);

                t_view = findViewById(R.id.t_profile);
                t_view.setText(R.string.profilea_ind);

                t_view = findViewById(R.id.t_cs);
                t_view.setText(R.string.csa_ind);

                t_view = findViewById(R.id.t_event);
                t_view.setText(R.string.eventa_ind);

            }

        } catch (Exception e) {
        }





        // Only some layouts contain action_nimo, so the null check skips the listener when it is
        // absent rather than failing.
        try {
            if( findViewById(R.id.action_nimo) != null ){
                findViewById(R.id.action_nimo).
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CfgIsdk.LogCfgIsdk( "action_nimo" );
                                Garvitia.getInstance(UserSettingActivity.this).openNimo(UserSettingActivity.this);
                            }
                        });
            }
        } catch (Exception e) {
        }




        // These four buttons and x_button are not null-checked. Every layout that can be selected
        // above must contain them, or onCreate throws a NullPointerException.
        findViewById(R.id.button_bind).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Garvitia.bindAccountStatic(UserSettingActivity.this);
                    }
                });

        findViewById(R.id.button_profile).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Garvitia.openProfileStatic(UserSettingActivity.this);
                    }
                });
        findViewById(R.id.button_cs).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Garvitia.openCSStatic(UserSettingActivity.this);
                    }
                });

        findViewById(R.id.button_event).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Garvitia.openEventStatic(UserSettingActivity.this);
                    }
                });


        ImageButton mXButton = findViewById(R.id.x_button);
        mXButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button goes through onBackPressed, so it behaves exactly like the back
                // key.
                UserSettingActivity.this.onBackPressed();
            }
        });



        CfgIsdk.LogCfgIsdk("UserSettingActivity onCreate");

        // The message is null when the activity is started without the startActivity helper, and
        // it is only logged.
        String message = getIntent().getStringExtra("extra");
        CfgIsdk.LogCfgIsdk("AlertActivity message "+ message);



    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The message is stored under "extra", the key that onCreate reads back. The activity is
     * launched with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Activity activity, String message) {
        CfgIsdk.LogCfgIsdk("UserSettingActivity startActivity");
        Intent intent = new Intent(activity, UserSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra", message);
        activity.startActivity(intent);
    }

}
