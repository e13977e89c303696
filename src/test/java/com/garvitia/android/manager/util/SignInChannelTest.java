package com.garvitia.android.manager.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

import custom.CfgIsdk;
import custom.LoginActivity;
import custom.LoginActivityTest;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SignInChannelTest extends AppTest {

    /** Clicks the channel's button and returns the sign-in screen it started for that request code. */
    ShadowActivity.IntentForResult started(LoginActivity login, int id, int requestCode) {
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(login).getNextStartedActivityForResult();
        } while (started != null && started.requestCode != requestCode);
        assertNotNull("sign-in screen started; toast " + ShadowToast.getTextOfLatestToast(), started);
        return started;
    }

    @Test
    public void facebookAndGoogleFailuresOffNetworkShowConnectionFailed() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        UnityAndroidSever game = startGame();
        CfgIsdk.setget_preference_str("0", game, CfgIsdk.set_id, "is_playnow7867autor");
        game.login("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, waitForStarted(LoginActivity.class)).setup().get();
        String failed = login.getString(R.string.connection_failed);

        // Facebook's login screen answers with the error its web dialog met
        ShadowActivity.IntentForResult facebook = started(login, R.id.btn_facebook, 64206);
        System.out.println("FBINTENT " + facebook.intent + " " + facebook.requestCode + " " + facebook.intent.getExtras());
        LoginClient.Request request = facebook.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        Intent fbData = new Intent().putExtra("com.facebook.LoginFragment:Result",
                LoginClient.Result.Companion.createErrorResult(request, null, "net::ERR_INTERNET_DISCONNECTED"));
        shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, fbData);
        assertEquals(failed, LoginActivityTest.popup(login));

        // Google's sign-in answers with a network error status
        ShadowActivity.IntentForResult google = started(login, R.id.btn_google, 1002);
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));
        assertEquals(failed, LoginActivityTest.popup(login));
        assertFalse(UnityPlayer.takeMessages().toString().contains("sdkloginend"));
    }
}
