/*
 * Exercises the login screen against SdkServer. openLogin stores a setting, calls the game's login
 * and builds LoginActivity from the intent that started it. The tests fill fields with type, press
 * buttons, and then read the outcome from three places: the status popup, the messages sent to the
 * game through UnityPlayer, and the requests SdkServer recorded. popup both reads and dismisses
 * the popup, so each call sees a new one. For Facebook and Google, signIn finds the started
 * sign-in screen by request code, and the test feeds back a failing result.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginClient;
import com.garvitia.android.R;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.melvalin.hayry2.UnityAndroidSever;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdkserver.SdkServer;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /** The game's login after a regular account's session: the login screen. */
    LoginActivity openLogin(UnityAndroidSever game) {
        // Stores "0" under is_playnow7867autor before login, the setting these tests use to reach
        // the login screen.
        CfgIsdk.setget_preference_str("0", game, CfgIsdk.set_id, "is_playnow7867autor");
        game.login("");
        // setup() creates, starts and resumes the activity, so the form's views exist before type
        // and findViewById use them.
        return Robolectric.buildActivity(LoginActivity.class, waitForStarted(LoginActivity.class)).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The status popup's text; closed with its own button. */
    static String popup(Activity activity) {
        // The popup can appear only after a posted callback or a server reply, so this polls while
        // the looper runs.
        waitFor("status popup", () -> activity.findViewById(R.id.popup_text) != null);
        View view = activity.findViewById(R.id.popup_text);
        String text = ((TextView) view).getText().toString();
        while (view.findViewById(R.id.x_button) == null) view = (View) view.getParent();
        // Closing it makes the next popup call wait for a new popup instead of reading this one
        // again.
        view.findViewById(R.id.x_button).performClick();
        return text;
    }

    @Test
    public void gameLoginWithRegisteredAccountReachesTheGameAndKeepsTheSession() {
        // addAccount returns the account id, which the game's login result must echo as userId.
        String id = SdkServer.addAccount("alice", "secret1", "alice@example.com");
        UnityAndroidSever game = startGame();
        LoginActivity login = openLogin(game);
        type(login, R.id.username_textfield, "alice");
        type(login, R.id.password_textfield, "secret1");
        login.findViewById(R.id.btn_garvitia).performClick();

        List<String> seen = new ArrayList<>();
        // Both waits share seen, so the second search includes messages drained by the first, and
        // indexOf then proves sdkloginend arrived before the login result.
        String end = waitForGameMessage("sdkloginend", seen);
        String result = waitForGameMessage("\"func\":\"login\"", seen);
        assertTrue(seen.indexOf(end) < seen.indexOf(result));
        // The result carries an embedded JSON string with escaped quotes, so the match looks for
        // \"userId\":\"<id>\".
        assertTrue(result, result.contains("\\\"userId\\\":\\\"" + id + "\\\"") && result.contains("\\\"userName\\\":\\\"alice\\\""));
        assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        // A successful login starts the floating service, which is the next service in the queue.
        assertEquals(FloatingActionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the kept session signs the next login in by itself
        game.login("");
        // No form input is given this time: the stored session is checked with POST
        // /api/check_login, and the result carries the same id.
        Robolectric.buildActivity(LoginActivity.class, waitForStarted(LoginActivity.class)).setup();
        // Clearing seen keeps the earlier login message from satisfying this wait.
        seen.clear();
        assertTrue(waitForGameMessage("\"func\":\"login\"", seen).contains(id));
        assertTrue(SdkServer.requests().contains("POST /api/check_login"));
    }

    @Test
    public void loginFormChecksFieldsThenShowsTheServerMessage() {
        SdkServer.addAccount("alice", "secret1", "");
        LoginActivity login = openLogin(startGame());
        // With both fields empty, the username is checked first; neither empty-field case reaches
        // the server.
        login.findViewById(R.id.btn_garvitia).performClick();
        assertEquals(login.getString(R.string.username_must_be_filled), popup(login));
        type(login, R.id.username_textfield, "alice");
        login.findViewById(R.id.btn_garvitia).performClick();
        assertEquals(login.getString(R.string.password_must_be_filled), popup(login));
        type(login, R.id.password_textfield, "wrong1");
        login.findViewById(R.id.btn_garvitia).performClick();
        assertEquals("Wrong username or password", popup(login));
        // Only the third press sends POST /api/login, so a count of one shows the field checks
        // sent nothing.
        assertEquals(1, Collections.frequency(SdkServer.requests(), "POST /api/login"));
        // takeMessages drains the queue; a rejected login sends no sdkloginend and leaves the
        // screen open.
        assertFalse(UnityPlayer.takeMessages().toString().contains("sdkloginend"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void playNowGuestSeesTheUnsecuredWarningBeforeTheResult() {
        LoginActivity login = openLogin(startGame());
        login.findViewById(R.id.btn_playnow).performClick();
        waitFor("warning", () -> login.findViewById(R.id.popup_text) != null);
        // While the warning is up, no sdkloginend has been sent; the Guest login result comes only
        // after popup closes the warning.
        assertFalse(UnityPlayer.takeMessages().toString().contains("sdkloginend"));
        assertEquals(login.getString(R.string.account_insecure), popup(login));
        assertTrue(waitForGameMessage("\"func\":\"login\"", new ArrayList<>()).contains("Guest"));
    }

    @Test
    public void forgotPasswordChecksTheEmailBeforeSending() {
        SdkServer.addAccount("alice", "secret1", "alice@example.com");
        LoginActivity login = openLogin(startGame());
        login.findViewById(R.id.btn_forgot).performClick();
        // An empty address and one without "@" are both rejected before any request; only the
        // valid address sends POST /api/forgot_password and one reset mail.
        login.findViewById(R.id.send_button).performClick();
        assertEquals(login.getString(R.string.email_must_be_filled), popup(login));
        type(login, R.id.email_textfield, "alice.example.com");
        login.findViewById(R.id.send_button).performClick();
        assertEquals(login.getString(R.string.email_is_invalid), popup(login));
        assertFalse(SdkServer.requests().contains("POST /api/forgot_password"));
        type(login, R.id.email_textfield, "alice@example.com");
        login.findViewById(R.id.send_button).performClick();
        assertEquals(login.getString(R.string.forgot_password_has_been_sent), popup(login));
        assertEquals(Collections.singletonList("alice@example.com"), SdkServer.resetMails());
    }

    /** The sign-in screen the channel's button started (for its request code). */
    static ShadowActivity.IntentForResult signIn(LoginActivity login, int id, int requestCode) {
        login.findViewById(id).performClick();
        // Idling lets the click's work run, so the sign-in start is recorded before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started;
        // Drains started-for-result activities until one has the given request code, discarding
        // the rest; if none matches, started is null and the assertion fails.
        do {
            started = shadowOf(login).getNextStartedActivityForResult();
        } while (started != null && started.requestCode != requestCode);
        assertNotNull("sign-in screen started", started);
        return started;
    }

    @Test
    public void facebookAndGoogleFailuresOffNetworkShowConnectionFailed() {
        // Android creates the manifest's providers (Facebook's SDK init) at start; Robolectric on first use
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".FacebookInitProvider").close();
        LoginActivity login = openLogin(startGame());
        String failed = login.getString(R.string.connection_failed);

        // Facebook's login screen answers with its web dialog's error
        ShadowActivity.IntentForResult facebook = signIn(login, R.id.btn_facebook, 64206);
        // The request the Facebook login screen received is read back from its intent so the error
        // result can be built for it.
        LoginClient.Request request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // RESULT_OK carrying an error result whose message is a network error string; the screen
        // maps it to connection_failed.
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result",
                LoginClient.Result.Companion.createErrorResult(request, null, "net::ERR_INTERNET_DISCONNECTED")));
        assertEquals(failed, popup(login));

        // Google's sign-in answers with a network error status
        ShadowActivity.IntentForResult google = signIn(login, R.id.btn_google, 1002);
        // A cancelled result with a NETWORK_ERROR status under googleSignInStatus gives the same
        // message.
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));
        assertEquals(failed, popup(login));
        // Neither failure sends sdkloginend to the game.
        assertFalse(UnityPlayer.takeMessages().toString().contains("sdkloginend"));
    }
}
