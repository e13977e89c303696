/*
 * Opens the game-centre, profile, customer-service and notification-permission screens and checks
 * what each one shows and starts. Each test first triggers a screen from the game or a button.
 * open then waits for that screen's intent and builds it with setup(). Page URLs are compared
 * against SdkServer.baseUrl() plus a path ending in /1001. The notification test sets the static
 * Garvitia.ListenerConfirmButton_ and clears it to null at the end.
 */
package custom;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvitia.android.Garvitia;
import com.garvitia.android.R;
import com.garvitia.android.manager.AccountManager;
import com.melvalin.hayry2.UnityAndroidSever;

import org.junit.Test;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserSettingActivityTest extends AppTest {

    private <T extends Activity> T open(Class<T> cls) {
        // waitForStarted drains queued intents up to the first of this class, so earlier starts of
        // other screens do not get in the way.
        return Robolectric.buildActivity(cls, waitForStarted(cls)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void gameCenterButtonsOpenTheirScreens() {
        startGame().gamecenter("");
        UserSettingActivity settings = open(UserSettingActivity.class);
        String base = SdkServer.baseUrl();

        // Each click's start is awaited before the next click, so every waitForStarted matches the
        // intent that button just queued.
        settings.findViewById(R.id.button_bind).performClick();
        waitForStarted(BindingActivity.class);
        settings.findViewById(R.id.button_profile).performClick();
        waitForStarted(ProfileActivity.class);
        settings.findViewById(R.id.button_cs).performClick();
        assertEquals(base + "/cs/1001", waitForStarted(WebviewActivity.class).getStringExtra("url"));
        settings.findViewById(R.id.button_event).performClick();
        assertEquals(base + "/event/1001", waitForStarted(WebviewActivity.class).getStringExtra("url"));
        // The close button finishes the settings screen.
        settings.findViewById(R.id.x_button).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void profileShowsGuestAccountAndOffersBind() {
        UnityAndroidSever game = startGame();
        // A one-element array lets the lambda record the result; code 1 is taken as a successful
        // guest login.
        final boolean[] guest = new boolean[1];
        AccountManager.getInstance().doGuestLogin(game, (code, message, account) -> guest[0] = code == 1);
        waitFor("guest login", () -> guest[0]);

        Garvitia.getInstance(game).openProfile(game);
        ProfileActivity profile = open(ProfileActivity.class);
        // Waits for both the check_login request and the container holding a single child, which
        // the test takes as the profile having finished its check.
        waitFor("profile checked", () -> SdkServer.requests().contains("POST /api/check_login")
                && ((ViewGroup) profile.findViewById(R.id.backgroundProfile).getParent().getParent()).getChildCount() == 1);
        // These values are the guest account SdkServer created above; reset() in the base class
        // starts each test with a fresh server state.
        assertEquals("id : 100001", text(profile, R.id.textview_id_user));
        assertEquals("Guest100001", text(profile, R.id.textview_username));
        assertEquals("Guest account (not bound)", text(profile, R.id.text_account));

        // Bind starts BindingActivity and then the profile finishes itself.
        profile.findViewById(R.id.btn_bind).performClick();
        waitForStarted(BindingActivity.class);
        waitFor("profile closed", profile::isFinishing);
    }

    @Test
    public void customerServicePageLoadsGamePageAndCloses() {
        UnityAndroidSever game = startGame();
        Garvitia.getInstance(game).openCS(game);
        WebviewActivity page = open(WebviewActivity.class);
        // The WebView's shadow records the last URL it was asked to load, here the
        // customer-service path.
        assertEquals(SdkServer.baseUrl() + "/cs/1001", shadowOf(page.viewController.mWebView).getLastLoadedUrl());
        page.findViewById(R.id.x_button).performClick();
        waitFor("page closed", page::isFinishing);
    }

    @Test
    public void notificationPageClosesOnlyOnConfirm() {
        final int[] confirmed = new int[1];
        // The listener is static and set before the page starts; it counts confirmations.
        Garvitia.ListenerConfirmButton_ = new ListenerConfirmButton() {
            public void onSuccess() { confirmed[0]++; }
            public void onFailed() { }
        };
        NotificationPermissionActivity.startActivity(app);
        NotificationPermissionActivity page = open(NotificationPermissionActivity.class);
        assertEquals(SdkServer.baseUrl() + "/notification/1001", shadowOf(page.WebView_).getLastLoadedUrl());

        // Back does not close the page; only the confirm button does, calling onSuccess once and
        // storing "1" under is_notification342permit_show_clicked.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.confirmb).performClick();
        assertEquals(1, confirmed[0]);
        assertTrue(page.isFinishing());
        assertEquals("1", CfgIsdk.setget_preference_str("", app, CfgIsdk.get_id, "is_notification342permit_show_clicked"));
        Garvitia.ListenerConfirmButton_ = null;
    }
}
