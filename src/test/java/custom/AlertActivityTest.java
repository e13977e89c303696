/*
 * Tests the popup activities: AlertActivity, TncAutoActivity and the two loading screens. A
 * blocked config reply from SdkServer opens a force-close AlertActivity, marked by the extra
 * "isforceclose" = "1". Back and X do not close that alert. While it is showing, a second blocked
 * reply gives a toast and no second alert. Try again closes it only after an open config reply.
 * AlertActivity.forceExit may be called from another thread. The static fields AlertActivity_ and
 * isAlertActivityTryAgain carry state between tests, so the blocked-config test resets them first.
 */
package custom;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.melvalin.hayry2.UnityAndroidSever;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlertActivityTest extends AppTest {

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        // Runs the whole create/start/resume setup with the given intent, as Android would when
        // starting the activity.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void blockedConfigOpensForceCloseAlertThatOnlyAnOpenReplyCloses() {
        // Both fields are static and may hold values from an earlier test.
        CfgIsdk.isAlertActivityTryAgain = false;
        AlertActivity.AlertActivity_ = null;
        SdkServer.setConfigBlocked("Server maintenance");
        UnityAndroidSever game = startGame();
        // Asks for the config, and the server answers with the blocked message set above.
        Garvitia.getInstanceP(game);

        Intent intent = waitForStarted(AlertActivity.class);
        assertEquals("1", intent.getStringExtra("isforceclose"));
        AlertActivity alert = open(AlertActivity.class, intent);
        assertEquals("Server maintenance", ((TextView) alert.findViewById(R.id.popup_text)).getText().toString());
        // On a force-close alert neither back nor X finishes the activity.
        alert.onBackPressed();
        alert.findViewById(R.id.x_button).performClick();
        assertFalse(alert.isFinishing());

        // Still blocked: a second check gives a toast, not a second alert.
        ShadowToast.reset();
        Garvitia.getInstanceP(game);
        waitFor("second config reply", () -> app.getString(R.string.connection_failed).equals(ShadowToast.getTextOfLatestToast()));
        // No second AlertActivity is started while the first one is showing.
        assertFalse(startedActivities().contains(AlertActivity.class.getName()));

        SdkServer.setConfigBlocked(null);
        // With the block lifted, try again shows a please-wait toast, and the open config reply
        // then finishes the alert and clears the try-again flag.
        alert.findViewById(R.id.try_again).performClick();
        assertEquals(app.getString(R.string.pleasewait_str12), ShadowToast.getTextOfLatestToast());
        waitFor("alert closed by open config", alert::isFinishing);
        assertFalse(CfgIsdk.isAlertActivityTryAgain);
    }

    @Test
    public void forceExitTwiceFromAnotherThreadClosesThePopup() throws Exception {
        AlertActivity alert = open(AlertActivity.class, new Intent(app, AlertActivity.class)
                .putExtra("extra", "Server maintenance").putExtra("isforceclose", "1"));
        // Calling forceExit twice from a non-main thread must not fail, even when the alert is
        // already closing.
        Thread reply = new Thread(() -> {
            AlertActivity.forceExit();
            AlertActivity.forceExit();
        });
        reply.start();
        reply.join();
        // Runs the finish that forceExit queued for the main thread, so the checks below see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.isFinishing());
        assertNull(AlertActivity.AlertActivity_);
    }

    @Test
    public void plainAlertAndTncCloseByBackOrX() {
        UnityAndroidSever game = startGame();
        startedActivities();
        // An empty alert message and a null terms text both start no activity.
        AlertActivity.startActivity(game, "");
        TncAutoActivity.startActivity(game, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        AlertActivity.startActivity(game, "Wrong password");
        Intent intent = waitForStarted(AlertActivity.class);
        AlertActivity byBack = open(AlertActivity.class, intent);
        assertEquals("Wrong password", ((TextView) byBack.findViewById(R.id.popup_text)).getText().toString());
        byBack.onBackPressed();
        assertTrue(byBack.isFinishing());
        // The same intent is reused for a second instance, so the X button is checked on a fresh
        // screen.
        AlertActivity byX = open(AlertActivity.class, intent);
        byX.findViewById(R.id.x_button).performClick();
        assertTrue(byX.isFinishing());

        TncAutoActivity.startActivity(game, "Terms text");
        TncAutoActivity tnc = open(TncAutoActivity.class, waitForStarted(TncAutoActivity.class));
        assertEquals("Terms text", ((TextView) tnc.findViewById(R.id.popup_text)).getText().toString());
        tnc.findViewById(R.id.x_button).performClick();
        assertTrue(tnc.isFinishing());
    }

    @Test
    public void loadingScreensStartAndStop() {
        // Clears any loading screen left from an earlier test before counting starts.
        Loading2Activity.stopLoading();
        Loading2Activity.startActivity(app, null);
        Loading2Activity first = open(Loading2Activity.class, waitForStarted(Loading2Activity.class));
        // Starting a second loading screen finishes the one already open.
        Loading2Activity.startActivity(app, null);
        waitFor("older loading screen closed", first::isFinishing);

        Loading2Activity second = open(Loading2Activity.class, waitForStarted(Loading2Activity.class));
        assertFalse(second.isFinishing());
        Loading2Activity.stopLoading();
        waitFor("loading screen closed", second::isFinishing);

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertFalse(loading.isFinishing());
        // A plain LoadingActivity starts with progress 45 and its placeholder title.
        assertEquals(45, ((ProgressBar) loading.findViewById(R.id.progressBar)).getProgress());
        assertEquals("text_title", ((TextView) loading.findViewById(R.id.text_title)).getText().toString());
    }
}
