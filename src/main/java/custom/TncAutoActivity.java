/*
 * Shows a full-screen, untitled screen with one message passed in the "extra" intent extra. The
 * close button behaves like the back key. startActivity launches it in a new task and does nothing
 * for a null or empty message.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvitia.android.R;
import com.garvitia.android.controller.NavigationController;

import java.util.ArrayList;

public class TncAutoActivity extends Activity {
	private ArrayList<NavigationController> mNavigatorList = new ArrayList<NavigationController>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CfgIsdk.LogCfgIsdk("k AlertActivity ");
		// Must run before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		setContentView(R.layout.activity_alert);
        
	        ImageButton closeBtn = findViewById(R.id.x_button);
	        closeBtn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                onBackPressed();
	            }
	        });
        
        // The key must match the one written in startActivity.
        String message = getIntent().getStringExtra("extra");
        CfgIsdk.LogCfgIsdk("AlertActivity message " + message );
        TextView text = findViewById(R.id.popup_text);
        text.setText(message);
		
	}

	public static void startActivity(Activity activity, String message) {
		// Null or empty text opens nothing.
		if(TextUtils.isEmpty(message)){return;}
		Intent intent = new Intent(activity, TncAutoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("extra", message);
		activity.startActivity(intent);
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
