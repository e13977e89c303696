/*
 * Full-screen activity that shows an account-binding screen through a navigation controller and
 * passes authentication and activity results to the static remote interface on Garvitia. onCreate
 * builds and pushes the binding view controller. onAuthenticated forwards the result and then
 * closes the activity with a deferred back press.
 */
package custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.controller.ChooseBindAccountViewController;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Payment;

public class BindingActivity extends Activity implements AuthenticationListener, TopupListener, InterfaceExit {
	NavigationController nav;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CfgIsdk.screenorientation(this);
		CfgIsdk.LogCfgIsdk("A77yd onCreate LoginActivity");
		try {
			// requestWindowFeature must run before setContentView or Android throws. Any failure
			// in this setup closes the activity through onBackPressed.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_login);
			nav = new NavigationController(this);
			ChooseBindAccountViewController viewController = new ChooseBindAccountViewController(
					this);
			// The controller receives this activity's name and this activity as its exit callback
			// before init() runs.
			viewController.flag = getClassName_();
			viewController.InterfaceExit_ = this;
			viewController.init();
			nav.pushViewController(viewController);
		} catch (Exception e) {
			onBackPressed();
		}
	}

	public static void startActivity(Context context, BoilerplateMain main) {
		Intent intent = new Intent(context, BindingActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, such as an
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	@Override
	public void onAuthenticated(int status, Account account) {
		CfgIsdk.LogCfgIsdk("A77yd onAuthenticated BN LoginActivity "
				+ Garvitia.InterfaceActivityRemote_);
		// The result is forwarded before onExitActivity, so the receiver gets it while this
		// activity is still open.
		Garvitia.InterfaceActivityRemote_.onAuthenticatedSdk(status, account);
		onExitActivity();
	}

	@Override
	public void onTopupComplete(int statusCode, Payment payment) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CfgIsdk.LogCfgIsdk("A77yd onActivityResult LoginActivity "
				+ requestCode + " xresultCode " + resultCode);
		try {
			if (nav != null)
				nav.closeLoading();
		} catch (Exception e) {
		}
		Garvitia.InterfaceActivityRemote_
				.onActivityResultSdk(requestCode, resultCode, data);
	}

	public static final String getClassName_() {
		return "BindingActivity";
	}

	@Override
	public void onCreateExit() {

	}

	@Override
	public void activityClose() {

	}

	@Override
	public void onExitActivity() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					onBackPressed();
				} catch (Exception e) {

				}
			}
		};
		// new Handler() binds to the calling thread's Looper. The back press therefore runs after
		// the current callback returns, not during it.
		Handler handler = new Handler();
		handler.post(runnable);

	}

	@Override
	public void onBackPressedReset() {

	}

}
