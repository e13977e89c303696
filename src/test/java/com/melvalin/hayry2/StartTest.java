/*
 * Starts the game activity under the app's own Application class and checks that start-up hands
 * the activity to FkSdk and to Garvitia's static Activity_ field, and tracks the Adjust token
 * "djha39". It then checks that a permission call answers the game with a "success" message. Last,
 * it checks that the activity's lifecycle keeps Garvitia's reference current: resume sets it
 * again, and destroy clears it.
 */
package com.melvalin.hayry2;

import com.adjust.sdk.Adjust;
import com.garvitia.android.Garvitia;
import com.welraro.sdk.FkSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void appStartsTracksOpenAndAnswersPermission() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameActivityAppliction);
        // The token list is static and shared between tests, so it is emptied before setup; the
        // contains check below then only sees tokens tracked by this start.
        Adjust.TRACKED_TOKENS.clear();
        ActivityController<UnityAndroidSever> game = Robolectric.buildActivity(UnityAndroidSever.class).setup();
        UnityAndroidSever activity = game.get();

        assertSame(activity, FkSdk.getInstance().getContext());
        assertSame(activity, Garvitia.Activity_);
        assertTrue(Adjust.TRACKED_TOKENS.contains("djha39"));

        activity.permission("x");
        assertEquals("SDK_CALL_BACK CallUnity {\"func\":\"permission\",\"data\":\"success\"}",
                waitForGameMessage("permission", new ArrayList<>()));

        // the lifecycle reaches Garvitia through FkSdk and the callback PlugnSdk registered
        Garvitia.Activity_ = null;
        // Activity_ was nulled just above, so only the resume can have put the activity back.
        game.pause().resume();
        assertSame(activity, Garvitia.Activity_);
        game.pause().stop().destroy();
        assertNull(Garvitia.Activity_);
    }
}
