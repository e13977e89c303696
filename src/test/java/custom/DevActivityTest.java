package custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.garvitia.android.R;
import com.garvitia.android.manager.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import sdkserver.SdkServer;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives DevActivity's test buttons against the local SdkServer and the activities they start, and
 * reads each outcome from its result_text view or from toasts. Login goes through LoginActivity,
 * topup through TopupActivity with a fixed SKU and order id, and the Facebook share reads an image
 * file from external storage. A binding-test switch makes bind answer with a canned failure and
 * send no request. That switch lives in the static CfgIsdk.str_bindingTest, which the test puts
 * back to "" afterwards.
 */
public class DevActivityTest extends AppTest {

    private DevActivity dev() {
        return Robolectric.buildActivity(DevActivity.class).setup().get();
    }

    @Test
    public void loginButtonSignsInThroughLoginScreenAndShowsAccount() {
        String userId = SdkServer.addAccount("devuser", "secret12", "dev@example.com");
        DevActivity dev = dev();
        // Starts LoginActivity; the login result comes back to the dev screen's result text.
        dev.findViewById(R.id.show_choose_login_channel_button).performClick();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, waitForStarted(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.username_textfield)).setText("devuser");
        ((EditText) login.findViewById(R.id.password_textfield)).setText("secret12");
        login.findViewById(R.id.btn_garvitia).performClick();

        TextView result = dev.findViewById(R.id.result_text);
        waitFor("login result", () -> result.getText().toString().startsWith("Successfully logged in"));
        // The exact format: a fixed sentence, then the user id and username on their own lines.
        assertEquals("Successfully logged in. \n user id: " + userId + "\n username: devuser", result.getText().toString());
    }

    @Test
    public void topupButtonOpensTopupWithFieldSkuAndHearsCancel() {
        DevActivity dev = dev();
        // Choosing this SKU first makes the payment button start the topup with goods id
        // "com.android.ifun.lok.60" and order id "10021".
        dev.findViewById(R.id.tlok).performClick();
        dev.findViewById(R.id.show_choose_payment_channel_button).performClick();

        Intent topup = waitForStarted(TopupActivity.class);
        assertEquals("com.android.ifun.lok.60", topup.getStringExtra("aGoodsId"));
        assertEquals("10021", topup.getStringExtra("aOrderId"));

        TopupActivity screen = Robolectric.buildActivity(TopupActivity.class, topup).setup().get();
        // Closing the topup with X reports "Topup fail." to the dev screen.
        screen.findViewById(R.id.x_button).performClick();
        waitFor("topup result", () -> "Topup fail.".equals(((TextView) dev.findViewById(R.id.result_text)).getText().toString()));
    }

    @Test
    public void facebookShareButtonTellsMissingFileThenSendsToStoreWithoutApp() throws Exception {
        File image = new File(Environment.getExternalStorageDirectory() + File.separator + "data" + File.separator + "images.jpg");
        // Deleted first, so the first share click finds no file and names the missing path in a
        // toast.
        image.delete();
        DevActivity dev = dev();
        dev.findViewById(R.id.facebook_shared_button).performClick();
        assertEquals(image.getPath() + " not found", ShadowToast.getTextOfLatestToast());

        // With the file there and no Facebook app, the store page opens with the install message.
        // The manifest's FacebookInitProvider starts the Facebook SDK in the app's process.
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4x4 bitmap gives the file real image data, so the share gets past the file check.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        startedActivities();
        dev.findViewById(R.id.facebook_shared_button).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        // No Facebook app is installed in the test device, so the share opens the store page for
        // it.
        assertTrue(String.valueOf(store), store != null
                && "https://play.google.com/store/apps/details?id=com.facebook.katana".equals(String.valueOf(store.getData())));
        assertEquals(app.getString(R.string.facebook_installation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingTestSwitchMakesBindAnswerItsCannedFailure() {
        DevActivity dev = dev();
        final boolean[] guest = new boolean[1];
        AccountManager.getInstance().doGuestLogin(dev, (code, message, account) -> guest[0] = code == 1);
        waitFor("guest login", () -> guest[0]);
        try {
            // This switch sets CfgIsdk.str_bindingTest; the finally block resets it so later tests
            // bind for real.
            dev.findViewById(R.id.binding_test).performClick();
            dev.findViewById(R.id.bind_account_button).performClick();
            BindingActivity bind = Robolectric.buildActivity(BindingActivity.class, waitForStarted(BindingActivity.class)).setup().get();
            ((TextView) bind.findViewById(R.id.username_textfield)).setText("binder2");
            ((TextView) bind.findViewById(R.id.password_textfield)).setText("secret1");
            ((TextView) bind.findViewById(R.id.confirm_password_textfield)).setText("secret1");
            ((TextView) bind.findViewById(R.id.email_textfield)).setText("binder2@example.com");
            bind.findViewById(R.id.btn_bind).performClick();
            waitFor("bind reply", () -> bind.findViewById(R.id.backgroundPopup) != null);
            // The canned answer shows "test failed 1", and no bind request reaches the server.
            assertEquals("test failed 1", ((TextView) bind.findViewById(R.id.popup_text)).getText().toString());
            assertFalse(SdkServer.requests().contains("POST /api/bind"));
        } finally {
            CfgIsdk.str_bindingTest = "";
        }
    }
}
