package com.melvalin.hayry2;

import com.adjust.sdk.Adjust;
import com.garvitia.android.Garvitia;
import com.welraro.sdk.FkSdk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void appStartsTracksOpenAndAnswersPermission() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameActivityAppliction);
        Adjust.TRACKED_TOKENS.clear();
        UnityAndroidSever activity = startGame();

        assertSame(activity, FkSdk.getInstance().getContext());
        assertSame(activity, Garvitia.Activity_);
        assertTrue(Adjust.TRACKED_TOKENS.contains("djha39"));

        activity.permission("x");
        assertEquals("SDK_CALL_BACK CallUnity {\"func\":\"permission\",\"data\":\"success\"}",
                waitForGameMessage("permission", new ArrayList<>()));
    }
}
