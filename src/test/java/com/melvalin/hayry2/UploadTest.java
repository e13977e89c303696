/*
 * Drives the game's upload(json) entry and checks what reaches the local SdkServer and Adjust's
 * static token list. Each payload has a type string, fixed role and server fields, and an
 * eventData string. Type "7" sends the user detail, starts FloatingActionService and stores SKU
 * details. Types "2" and "7" each record two game tracks, and "11" tracks one Adjust token. A
 * non-numeric type sends nothing. Every game track is recorded with the device's Android ID in
 * front, so setup fixes that ID first.
 */
package com.melvalin.hayry2;

import android.provider.Settings;

import com.adjust.sdk.Adjust;

import okhttp3.FormBody;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import custom.BoilerplateUserDetail;
import custom.CfgIsdk;
import custom.FloatingActionService;
import sdkserver.SdkServer;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The game's upload: user detail, Adjust events and the game-track events (GameTrackApply). */
public class UploadTest extends AppTest {

    @Before
    public void setDeviceId() {
        // Runs before each test, before the game starts, so every recorded game track begins with
        // "dev-7".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-7");
    }

    /**
     * eventData is spliced in raw, so callers pass a quoted, escaped JSON string and the nested
     * object arrives as a string value, not as an object.
     */
    private static String upload(String type, String eventData) {
        return "{\"type\":\"" + type + "\",\"roleID\":\"role42\",\"roleName\":\"Raja\",\"roleLevel\":\"30\","
                + "\"serverID\":12,\"serverName\":\"S12 Nusa\",\"eventData\":" + eventData
                + ",\"task_id\":3,\"task_name\":\"t\",\"vipLevel\":\"2\",\"AccID\":\"acc9\"}";
    }

    @Test
    public void enterGameSendsUserDetailShowsFloatingButtonAndFetchesSkus() {
        String userId = SdkServer.addAccount("raja42", "secret42", "raja42@example.com");
        UnityAndroidSever activity = startGame();
        // Stores the new user's id under this preference key before the upload; the detail is then
        // looked up at the server by the same id.
        CfgIsdk.setget_preference_str(userId, activity, CfgIsdk.set_id, "game_idCheck6675s2");
        // Drops services recorded during start-up, so the next started service checked below is
        // the one the upload caused.
        shadowOf(app).clearStartedServices();
        activity.upload(upload("7", "\"{\\\"task_name\\\":\\\"xl_task_3_16_complete\\\"}\""));

        waitFor("user detail at the server", () -> !SdkServer.userDetail(userId).isEmpty());
        Map<String, String> detail = SdkServer.userDetail(userId);
        // Mapping from the payload: serverID 12 to si, serverName to sn, roleName to ig, roleLevel
        // to lv, and ci joins AccID and roleID with "||" as "acc9||role42".
        assertEquals(Arrays.asList("12", "S12 Nusa", "Raja", "30", "acc9||role42"),
                Arrays.asList(detail.get("si"), detail.get("sn"), detail.get("ig"), detail.get("lv"), detail.get("ci")));
        waitFor("floating button", () -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(FloatingActionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        waitFor("sku details", () -> !CfgIsdk.setget_preference_str("", activity, CfgIsdk.get_id, "sku334DetailsList").isEmpty());
        // Type "7" records two tracks in this order: a fixed enter-game name, then the task_name
        // taken from eventData.
        waitFor("enter game tracked", () -> SdkServer.gameTracks().size() == 2);
        assertEquals(Arrays.asList("dev-7 xl_entergame2", "dev-7 xl_task_3_16_complete"), SdkServer.gameTracks());
    }

    @Test
    public void userDetailEventFormHoldsEachPairOnce() {
        BoilerplateUserDetail detail = BoilerplateUserDetail.init();
        // Builds the form body without sending it, so the test can count its fields.
        detail.user_detail_event(startGame(), "1001", "login", "5", "en", "code");
        // api_key, garvitia_id, event, power, source and sig
        assertEquals(6, ((FormBody) detail.RequestBody_).size());
    }

    @Test
    public void updateStartSendsItsAdjustTokenAndTracksTypeAndTask() {
        UnityAndroidSever activity = startGame();
        Adjust.TRACKED_TOKENS.clear();
        activity.upload(upload("2", "\"{\\\"task_name\\\":\\\"xl_task_1_1_complete\\\"}\""));

        // Type "2" tracks this Adjust token and, as with "7", a fixed track followed by the task
        // name.
        waitFor("update start event", () -> Adjust.TRACKED_TOKENS.contains("hupwkg"));
        waitFor("track events", () -> SdkServer.gameTracks().size() == 2);
        assertEquals(Arrays.asList("dev-7 xl_patch_download", "dev-7 xl_task_1_1_complete"), SdkServer.gameTracks());
    }

    @Test
    public void nonNumericTypeSendsNothingAndMissingKeysKeepWhatWasRead() {
        UnityAndroidSever activity = startGame();
        Adjust.TRACKED_TOKENS.clear();
        // "seven" is not a number, so this call must track no token and record no game track.
        activity.upload(upload("seven", "\"{\\\"task_name\\\":\\\"xl_task_2_4_complete\\\"}\""));
        // parsing stops at the first missing key: the type is kept, there is no eventData
        activity.upload("{\"type\":\"11\",\"roleID\":\"role42\"}");

        waitFor("role create event", () -> Adjust.TRACKED_TOKENS.contains("glmmxa"));
        // The token list holds only the role token, which shows the non-numeric upload added
        // nothing.
        assertEquals(Collections.singletonList("glmmxa"), Adjust.TRACKED_TOKENS);
        waitFor("role tracked", () -> !SdkServer.gameTracks().isEmpty());
        assertEquals(Collections.singletonList("dev-7 xl_select_role"), SdkServer.gameTracks());
    }
}
