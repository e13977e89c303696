/*
 * A loading screen whose layout shows a progress bar tinted with a fixed colour and set to 45,
 * with placeholder title and subtitle texts. Any exception during setup is logged and the screen
 * closes itself.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;

public class LoadingActivity extends Activity{

    NavigationController nav;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CfgIsdk.LogCfgIsdk("A77yd onCreate LoginActivity");

        try{

            CfgIsdk.screenorientation(this);

            setContentView(R.layout.activity_loading);


            TextView text_title = findViewById(R.id.text_title);
            TextView text_subtitle = findViewById(R.id.text_subtitle);

            ProgressBar bar = findViewById(R.id.progressBar);

            // mutate gives this bar its own drawable state, so the colour filter does not tint
            // other bars that share the drawable.
            Drawable progressDrawable = bar.getProgressDrawable().mutate();

            progressDrawable.setColorFilter(Color.parseColor("#ffc107"), PorterDuff.Mode.SRC_IN);

            bar.setProgressDrawable(progressDrawable);

            // 25 + 0 + 20 = 45, the progress shown.
            int intprogress = 25 + 0 + 20;

            bar.setProgress(intprogress);

            text_title.setText("text_title");
            text_subtitle.setText("text_subtitle");


        }catch (Exception E){

            CfgIsdk.LogCfgIsdk("LoadingActivity error " + E );

            // On a failed setup the screen closes instead of staying half built.
            onBackPressed();
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void startActivity(Context context, BoilerplateMain main) {
    }
}
