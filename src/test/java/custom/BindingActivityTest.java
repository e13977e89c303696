package custom;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.manager.AccountManager;
import com.melvalin.hayry2.UnityAndroidSever;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import sdkserver.SdkServer;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Tests the account-binding screens against the local SdkServer. A guest login through
 * AccountManager comes first, then BindingActivity sends the bind. The game is told the result
 * through a message, and the screen closes. BindingActivity's nav object owns one popup slot.
 * showStatusPopupBind returns false while another popup holds that slot, and nav.onBackPressed
 * closes whatever holds it before the screen. AlertBindingActivity's bind button leads through
 * BindingAutorActivity to BindingActivity.
 */
public class BindingActivityTest extends AppTest {

    private UnityAndroidSever guestGame() {
        UnityAndroidSever game = startGame();
        final boolean[] guest = new boolean[1];
        // The login callback reports success with code 1; the flag lets the helper wait for it.
        AccountManager.getInstance().doGuestLogin(game, (code, message, account) -> guest[0] = code == 1);
        waitFor("guest login", () -> guest[0]);
        return game;
    }

    private <T extends Activity> T open(Class<T> cls) {
        // Builds the activity from the intent the app actually started, so its extras are the ones
        // the code sent.
        return Robolectric.buildActivity(cls, waitForStarted(cls)).setup().get();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void guestAccountBindsAndGameHearsTheAccount() {
        UnityAndroidSever game = guestGame();
        Garvitia.getInstance(game).bindAccount(game);
        BindingActivity bind = open(BindingActivity.class);
        // The bind screen shows the id of the guest that the fake server created.
        assertEquals("id : 100001", text(bind.findViewById(R.id.backgroundBind), R.id.text_account));
        ((TextView) bind.findViewById(R.id.username_textfield)).setText("binder1");
        ((TextView) bind.findViewById(R.id.password_textfield)).setText("secret1");
        ((TextView) bind.findViewById(R.id.confirm_password_textfield)).setText("secret1");
        ((TextView) bind.findViewById(R.id.email_textfield)).setText("binder1@example.com");
        bind.findViewById(R.id.btn_bind).performClick();

        // loading shown: back is taken and the screen stays
        assertTrue(bind.nav.onBackPressed());
        assertFalse(bind.isFinishing());
        waitFor("bind reply", () -> bind.findViewById(R.id.backgroundPopup) != null);
        View popup = bind.findViewById(R.id.backgroundPopup);
        assertEquals("Account bound successfully", text(popup, R.id.popup_text));
        popup.findViewById(R.id.x_button).performClick();

        // The game message names the new username and still carries the guest's id.
        String result = waitForGameMessage("binder1", new ArrayList<>());
        assertTrue(result, result.contains("100001"));
        waitFor("bind screen closed", bind::isFinishing);
        assertTrue(SdkServer.requests().contains("POST /api/bind"));
    }

    @Test
    public void withoutGuestSessionBackClosesNoticeAndScreen() {
        // No guest session exists here, so the screen opens with its notice popup instead of a
        // bind form.
        Garvitia.bindAccountStatic(app);
        BindingActivity bind = open(BindingActivity.class);
        View popup = bind.findViewById(R.id.backgroundPopup);
        assertTrue(text(popup, R.id.popup_text).startsWith("Only a guest account can be bound"));
        // popups share one slot
        assertFalse(bind.nav.showStatusPopupBind("bind?", null));

        // The first back only removes the notice popup.
        assertTrue(bind.nav.onBackPressed());
        assertNull(bind.findViewById(R.id.backgroundPopup));
        // the bind popup, in the same slot, is closed by back too
        assertTrue(bind.nav.showStatusPopupBind("bind?", null));
        // Back closes the bind popup that now holds the slot, and a further back finishes the
        // screen.
        assertTrue(bind.nav.onBackPressed());
        assertNull(bind.findViewById(R.id.backgroundPopupBind));
        waitFor("bind screen closed", bind::isFinishing);
    }

    @Test
    public void bindWarningPopupAndBindPromptLeadToBinding() {
        UnityAndroidSever game = guestGame();
        Garvitia.bindAccountStatic(game);
        BindingActivity bind = open(BindingActivity.class);
        final int[] closed = new int[1];
        // The callback counts only the "later" choice.
        assertTrue(bind.nav.showStatusPopupBind("Secure your account", () -> closed[0]++));
        View popup = bind.findViewById(R.id.backgroundPopupBind);
        assertEquals("Secure your account", text(popup, R.id.popup_text));
        // "Bind now" starts another BindingActivity and does not run the callback.
        popup.findViewById(R.id.bind_now_button).performClick();
        waitForStarted(BindingActivity.class);
        assertEquals(0, closed[0]);
        popup.findViewById(R.id.bind_later_button).performClick();
        assertEquals(1, closed[0]);
        assertNull(bind.findViewById(R.id.backgroundPopupBind));

        AlertBindingActivity.startActivity(game, "");
        AlertBindingActivity prompt = open(AlertBindingActivity.class);
        prompt.findViewById(R.id.btn_later).performClick();
        assertTrue(prompt.isFinishing());
        AlertBindingActivity.startActivity(game, "");
        prompt = open(AlertBindingActivity.class);
        // The bind button closes the prompt and starts BindingAutorActivity, which in turn starts
        // BindingActivity.
        prompt.findViewById(R.id.btn_bind).performClick();
        assertTrue(prompt.isFinishing());
        open(BindingAutorActivity.class);
        waitForStarted(BindingActivity.class);
    }
}
