package custom;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvitia.android.R;
import com.melvalin.hayry2.UnityAndroidSever;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdkserver.SdkServer;
import testsupport.AppTest;

import static custom.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests BindingAutorActivity, which game.login and game.switchAccounts start with different
 * "extra" values. Results reach the game as UnityPlayer messages: "sdkloginend", then a "login"
 * message whose nested data carries userId and userName. Form errors open AlertActivity with the
 * message in its "extra". The helpers run the main looper after each step, because the activity
 * posts work to it. The register form checks its fields one at a time, and no register request
 * goes out until all of them pass.
 */
public class BindingAutorActivityTest extends AppTest {

    /** The game's first login: the guest's welcome screen. */
    BindingAutorActivity autor() {
        return autor(startGame());
    }

    BindingAutorActivity autor(UnityAndroidSever game) {
        // An empty login call opens the welcome screen with the extra "toFragmentLoginContinue".
        game.login("");
        return open("toFragmentLoginContinue");
    }

    /** The screen the app started, created as Android does, after checking its first screen. */
    BindingAutorActivity open(String extra) {
        Intent intent = waitForStarted(BindingAutorActivity.class);
        assertEquals(extra, intent.getStringExtra("extra"));
        BindingAutorActivity activity = Robolectric.buildActivity(BindingAutorActivity.class, intent).setup().get();
        // Runs work that the activity posted during setup, so the views are filled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(BindingAutorActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so handlers posted by the click have run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String alert() {
        // Returns the message of the next AlertActivity the code started.
        return waitForStarted(AlertActivity.class).getStringExtra("extra");
    }

    @Test
    public void autoRegisterContinueSendsTheGuestToTheGame() {
        BindingAutorActivity activity = autor();
        String idText = ((TextView) activity.findViewById(R.id.textview_id_user)).getText().toString();
        // Drops the first five characters, the label in front of the guest id, such as "id : " in
        // "id : 100001".
        String guestId = idText.substring(5);
        assertEquals(activity.getString(R.string.auto_welcome) + " Guest" + guestId,
                ((TextView) activity.findViewById(R.id.textview_welcome)).getText().toString());
        click(activity, R.id.btn_continue);

        List<String> seen = new ArrayList<>();
        waitForGameMessage("sdkloginend", seen);
        // userId sits inside the message's data string as escaped JSON, so the quotes are matched
        // in escaped form.
        assertTrue(waitForGameMessage("\"func\":\"login\"", seen).contains("\\\"userId\\\":\\\"" + guestId + "\\\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueCountdownSendsTheResultByItself() {
        // With a one-second countdown, the screen sends the guest login by itself, without any
        // click.
        SdkServer.setGuestCountdown(1);
        autor();
        assertTrue(waitForGameMessage("\"func\":\"login\"", new ArrayList<>()).contains("Guest"));
    }

    @Test
    public void switchAccountSignsInTheRegisteredAccountInstead() {
        String id = SdkServer.addAccount("bob", "secret1", "");
        BindingAutorActivity activity = autor();
        // Choose, then switch, opens the login form for a registered account.
        click(activity, R.id.btn_choose);
        click(activity, R.id.btn_switch);
        click(activity, R.id.btn_garvitia);
        // Submitting with an empty username gives this alert and sends no login.
        assertEquals(activity.getString(R.string.username_must_be_filled), alert());
        type(activity, R.id.username_textfield, "bob");
        type(activity, R.id.password_textfield, "secret1");
        click(activity, R.id.btn_garvitia);

        List<String> seen = new ArrayList<>();
        String result = waitForGameMessage("\"func\":\"login\"", seen);
        assertTrue(result, result.contains("\\\"userId\\\":\\\"" + id + "\\\"") && result.contains("bob"));
        // The login message for bob was sent exactly once among all the messages seen.
        assertEquals(1, Collections.frequency(seen, result));
        assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameSwitchAccountsOpensTheLoginFormForAnotherAccount() {
        String id = SdkServer.addAccount("dana", "secret1", "");
        UnityAndroidSever game = startGame();
        click(autor(game), R.id.btn_continue);
        waitForGameMessage("\"func\":\"login\"", new ArrayList<>());

        // switchAccounts first logs the game out, then opens the login form with the extra
        // "toFragmentSwitchAccount".
        game.switchAccounts("");
        waitForGameMessage("\"func\":\"logout\"", new ArrayList<>());
        BindingAutorActivity form = open("toFragmentSwitchAccount");
        // Back closes the form and sends the game nothing.
        click(form, R.id.btn_back);
        assertTrue(form.isFinishing());

        game.switchAccounts("");
        waitForGameMessage("\"func\":\"logout\"", new ArrayList<>());
        form = open("toFragmentSwitchAccount");
        type(form, R.id.username_textfield, "dana");
        type(form, R.id.password_textfield, "wrong1");
        click(form, R.id.btn_garvitia);
        assertEquals("Wrong username or password", alert());
        assertTrue(UnityPlayer.takeMessages().isEmpty()); // neither back nor the failure told the game
        type(form, R.id.password_textfield, "secret1");
        click(form, R.id.btn_garvitia);

        List<String> seen = new ArrayList<>();
        waitForGameMessage("sdkloginend", seen);
        String result = waitForGameMessage("\"func\":\"login\"", seen);
        assertTrue(result, result.contains("\\\"userId\\\":\\\"" + id + "\\\"") && result.contains("dana"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void registerFormChecksEachFieldBeforeSending() {
        BindingAutorActivity activity = autor();
        click(activity, R.id.btn_choose);
        click(activity, R.id.btn_switch);
        click(activity, R.id.btn_register);
        type(activity, R.id.username_textfield, "carol");
        type(activity, R.id.password_textfield, "secret1");
        type(activity, R.id.confirm_password_textfield, "secret2");
        type(activity, R.id.email_textfield, "carol@example.com");
        click(activity, R.id.btn_register);
        assertEquals(activity.getString(R.string.password_not_match), alert());
        type(activity, R.id.confirm_password_textfield, "secret1");
        type(activity, R.id.email_textfield, "carol.example.com");
        click(activity, R.id.btn_register);
        assertEquals(activity.getString(R.string.email_is_invalid), alert());
        type(activity, R.id.email_textfield, "carol@example.com");
        click(activity, R.id.btn_register);
        assertEquals(activity.getString(R.string.tnc_must_be_agreed), alert());
        // No register request has been sent while any check still fails.
        assertFalse(SdkServer.requests().contains("POST /api/register"));
        ((CheckBox) activity.findViewById(R.id.checkbox_agree)).setChecked(true);
        click(activity, R.id.btn_register);
        assertTrue(waitForGameMessage("\"func\":\"login\"", new ArrayList<>()).contains("\\\"userName\\\":\\\"carol\\\""));
    }
}
