/*
 * Full-screen prompt offering to bind the account, with a later button and a bind button. onCreate
 * picks a layout from the CfgIsdk translation flags, then, in a separate step, rewrites the
 * account text and both button labels by comparing the SDK language with ISO code strings from
 * resources. Later closes the prompt; bind first launches BindingAutorActivity and then closes it.
 * startActivity launches it in a new task.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;

import java.util.ArrayList;

public class AlertBindingActivity extends Activity {

    private ArrayList<NavigationController> mNavigatorList = new ArrayList<NavigationController>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CfgIsdk.screenorientation(this);
        CfgIsdk.LogCfgIsdk("k AlertActivity ");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Both the start value and layoutResPort are alert_bind_autor, and the playnow and
        // portrait branches assign that same layout, so only the three translation flags change
        // the result; Thai is checked last and wins over Russian and Chinese.
        int layoutRes = R.layout.alert_bind_autor;
        int layoutResPort = layoutRes;
        if (CfgIsdk.f_binding_after_playnow) {
            layoutRes = R.layout.alert_bind_autor;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutRes = layoutResPort;
        }
        if (CfgIsdk.f_cn_translation) {
            layoutRes = R.layout.alert_bind_autor_tcn;
        }
        if (CfgIsdk.f_russian_translation_ifun) {
            layoutRes = R.layout.alert_bind_autor_trus;
        }

        if(CfgIsdk.f_garvitia_thailand){
            layoutRes = R.layout.alert_bind_autor_thailand;
        }

        setContentView(layoutRes);


        // The first matching language sets all three texts; a language that matches none keeps the
        // layout's own text. If a lookup throws, the catch skips the rest of this block but the
        // buttons below are still wired.
        try{

            String language = CfgIsdk.get_sdk_language();

            if(language.equals(CfgIsdk.getStringXML(R.string.language_chinese_iso_code))){
                ((TextView) findViewById(R.id.text_account)).setText(R.string.account_insecure2_tcn);
                ((TextView) findViewById(R.id.btn_later)).setText(R.string.later_tcn);
                ((TextView) findViewById(R.id.btn_bind)).setText(R.string.bind_now_tcn);
            }

            else if(language.equals(CfgIsdk.getStringXML(R.string.language_russian_iso_code))){
                ((TextView) findViewById(R.id.text_account)).setText(R.string.account_insecure2_trus);
                ((TextView) findViewById(R.id.btn_later)).setText(R.string.later_trus);
                ((TextView) findViewById(R.id.btn_bind)).setText(R.string.bind_now_trus);
            }

            else if(language.equals(CfgIsdk.getStringXML(R.string.language_thailand_iso_code))){
                ((TextView) findViewById(R.id.text_account)).setText(R.string.account_insecure2_thailand);
                ((TextView) findViewById(R.id.btn_later)).setText(R.string.later_thailand);
                ((TextView) findViewById(R.id.btn_bind)).setText(R.string.bind_now_thailand);
            }

            else if(language.equals(CfgIsdk.getStringXML(R.string.language_turkish_iso_code))){
                ((TextView) findViewById(R.id.text_account)).setText(R.string.account_insecure2_tur);
                ((TextView) findViewById(R.id.btn_later)).setText(R.string.later_tur);
                ((TextView) findViewById(R.id.btn_bind)).setText(R.string.bind_now_tur);
            }
            else if(language.equals(CfgIsdk.getStringXML(R.string.language_spanish_iso_code))){
                ((TextView) findViewById(R.id.text_account)).setText(R.string.account_insecure2_spa);
                ((TextView) findViewById(R.id.btn_later)).setText(R.string.later_spa);
                ((TextView) findViewById(R.id.btn_bind)).setText(R.string.bind_now_spa);
            }
            else if(language.equals(CfgIsdk.getStringXML(R.string.language_indonesian_iso_code))){
                ((TextView) findViewById(R.id.text_account)).setText(R.string.account_insecure2_ind);
                ((TextView) findViewById(R.id.btn_later)).setText(R.string.later_ind);
                ((TextView) findViewById(R.id.btn_bind)).setText(R.string.bind_now_ind);
            }

        } catch(Exception er){}

        // Later only closes the prompt and starts nothing.
        findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BindingAutorActivity is started with a null extra before this prompt closes, so
                // the binding screen opens as the prompt finishes.
                BindingAutorActivity.startActivity(AlertBindingActivity.this, null);
                onBackPressed();
            }
        });

    }

    public static void startActivity(final Activity activity, String extra) {
        Intent intent = new Intent(activity, AlertBindingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra string is passed under the key "extra".
        intent.putExtra("extra", extra);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
