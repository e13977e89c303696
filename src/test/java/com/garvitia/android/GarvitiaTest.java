/*
 * Sign-in tests against the local SdkServer. The game's logout ends a session both on the server
 * and on the device, after which login opens the binding screen, and a login attempt with the
 * server stopped falls back to the plain login screen.
 */
package com.garvitia.android;

import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.SharedPreferencesManager;
import com.melvalin.hayry2.UnityAndroidSever;

import org.junit.Test;

import custom.BindingAutorActivity;
import custom.BoilerplateAPI;
import custom.CfgIsdk;
import custom.LoginActivity;
import sdkserver.SdkServer;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GarvitiaTest extends AppTest {

    @Test
    public void gameLogoutEndsTheSessionAndTheNextLoginStartsAsGuest() {
        SdkServer.addAccount("alice", "secret1", "");
        UnityAndroidSever game = startGame();
        // A one-element array lets the lambda record the result code; 1 is the success code
        // awaited below.
        final int[] code = {0};
        AccountManager.getInstance().doLogin(game, "alice", "secret1", BoilerplateAPI.init(), (c, m, a) -> code[0] = c);
        waitFor("signed in", () -> code[0] == 1);
        String token = SharedPreferencesManager.getInstance(app).getCurrentToken();
        assertTrue(SdkServer.hasSession(token));

        game.logout("");
        // Logout finishes asynchronously, so the test waits for the stored preference to read "1"
        // before checking the session.
        waitFor("logout done", () -> "1".equals(CfgIsdk.setget_preference_str("", app, CfgIsdk.get_id, "is_playnow7867autor")));
        assertFalse(SdkServer.hasSession(token));
        assertFalse(AccountManager.getInstance().hasSavedSession(app));

        game.login("");
        assertEquals("toFragmentLoginContinue", waitForStarted(BindingAutorActivity.class).getStringExtra("extra"));
    }

    @Test
    public void autoRegisterWithoutTheServerOpensTheLoginScreen() {
        UnityAndroidSever game = startGame();
        SdkServer.stop();
        game.login("");
        waitForStarted(LoginActivity.class);
    }
}
