/*
 * Tests the ad-report path against the local SdkServer. AdsReport.sendAPI sends the report
 * encrypted, and the server stores the decrypted fields as JSON. RNCryptor runs asynchronously
 * through CfgIsdk.getRncryptor and LibRncryptorAsync and answers through
 * InterfaceCallbackSdkMicro. ServiceTimeReport builds a JSON array of timestamps. LibAdmob's
 * internal success callback counts a shown ad, sets the next allowed show time from a stored
 * interval, and shows a toast only when the static log switch is on.
 */
package custom;

import Boilerplate.BoilerplateResponseMicro;
import Boilerplate.BoilerplateRncryptor;

import com.garvitia.android.R;
import com.melvalin.hayry2.UnityAndroidSever;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import sdkserver.SdkServer;
import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsReportTest extends AppTest {

    @Test
    public void reportReachesServerEncryptedAndDecryptsToPlainQuery() {
        UnityAndroidSever game = startGame();
        AdsReport report = AdsReport.init();
        report.reference = "ad-ref-7";
        report.sendAPI(game);

        waitFor("ads report at the server", () -> !SdkServer.adsReports().isEmpty());
        // The server decrypts the report to a query and stores it as JSON: the SDK key, the game
        // id and the reference set above.
        assertEquals(Collections.singletonList("{\"sdk_key\":\"sdkkey1001\",\"game\":\"1001\",\"reference\":\"ad-ref-7\"}"),
                SdkServer.adsReports());
    }

    /** Hears an RNCryptor result as "ok:" or "failed:" and its text. */
    private static InterfaceCallbackSdkMicro into(String[] heard) {
        // Writes into the caller's one-element array, so a test can poll heard[0] until the
        // asynchronous answer arrives.
        return new InterfaceCallbackSdkMicro() {
            public void onSuccessSdk(BoilerplateResponseMicro micro) { heard[0] = "ok:" + micro.response; }
            public void onFailureSdk(BoilerplateResponseMicro micro) { heard[0] = "failed:" + micro.response; }
        };
    }

    @Test
    public void textMadeWithAnotherPasswordFailsToDecrypt() {
        String[] heard = new String[1];
        // Encrypts with "pw-1"; on success the callback stores "ok:" followed by the ciphertext.
        CfgIsdk.getRncryptor(into(heard), "reference=ad-ref-7", "pw-1");
        waitFor("encrypted", () -> heard[0] != null);
        BoilerplateRncryptor decrypt = BoilerplateRncryptor.init();
        decrypt.isDecrypt = true;
        // Strips the "ok:" prefix so only the ciphertext is decrypted.
        decrypt.str = heard[0].substring("ok:".length());
        decrypt.password = "pw-2";
        decrypt.InterfaceCallbackSdk_ = into(heard);
        // Cleared so that the wait below matches only the decrypt answer and not the earlier
        // encrypt answer.
        heard[0] = null;
        LibRncryptorAsync.init(decrypt).rncryptor_process();
        waitFor("decrypt answer", () -> heard[0] != null);
        assertTrue(heard[0], heard[0].startsWith("failed:"));
    }

    @Test
    public void timeReportStartsAnEmptyListWithTheFirstTimestamp() throws Exception {
        long before = System.currentTimeMillis();
        // An empty input gives a new array with one entry, the current time in milliseconds, so it
        // must be at least the time read just before.
        JSONArray times = new JSONArray(Robolectric.buildService(ServiceTimeReport.class).get().setJSONArrayTime(""));
        assertEquals(1, times.length());
        assertTrue(times.getLong(0) >= before);
    }

    @Test
    public void shownAdCountsAndSetsNextTimeAndToastsOnceLogSwitchIsOn() {
        DevActivity dev = Robolectric.buildActivity(DevActivity.class).setup().get();
        // Passing "" with set_id empties the show counter, the next-show time and the interval, so
        // the test starts without stored ad state.
        CfgIsdk.setget_preference_str("", dev, CfgIsdk.set_id, "ads_count232132client");
        CfgIsdk.setget_preference_str("", dev, CfgIsdk.set_id, "inte33222rval_ads_next");
        CfgIsdk.setget_preference_str("", dev, CfgIsdk.set_id, "inte32frval_ads");
        BoilerplateResponse shown = BoilerplateResponse.init();
        shown.Activity_ = dev;
        LibAdmob admob = LibAdmob.init();
        // f_show_logx is static; it is saved here and restored in finally, so other tests keep its
        // value.
        boolean logx = CfgIsdk.f_show_logx;
        try {
            CfgIsdk.f_show_logx = false;
            admob.InterfaceCallbackSdkAds_internal.onSuccessSdk(shown);
            assertNull(ShadowToast.getTextOfLatestToast());
            // no interval stored: the show is counted, no next time is set
            assertEquals("", CfgIsdk.setget_preference_str("", dev, CfgIsdk.get_id, "inte33222rval_ads_next"));

            // The show_log button turns the log switch on, which lets the next success show its
            // toast.
            dev.findViewById(R.id.show_log).performClick();
            CfgIsdk.setget_preference_str("60000", dev, CfgIsdk.set_id, "inte32frval_ads");
            long before = System.currentTimeMillis();
            admob.InterfaceCallbackSdkAds_internal.onSuccessSdk(shown);
            assertEquals(app.getString(R.string.success_21), ShadowToast.getTextOfLatestToast());
            // "2" because the first, toast-free success was counted as well.
            assertEquals("2", CfgIsdk.setget_preference_str("", dev, CfgIsdk.get_id, "ads_count232132client"));
            long next = Long.parseLong(CfgIsdk.setget_preference_str("", dev, CfgIsdk.get_id, "inte33222rval_ads_next"));
            // The next time is the call time plus the 60000 ms interval, so it must lie between
            // before+60000 and now+60000.
            assertTrue(next >= before + 60000 && next <= System.currentTimeMillis() + 60000);

            AdsReport.init().toastWaiting(dev, "1 min");
            // The toast is the string resource, a space, then the given wait text.
            assertEquals(app.getString(R.string.avalaible_21) + " 1 min", ShadowToast.getTextOfLatestToast());
        } finally {
            CfgIsdk.f_show_logx = logx;
        }
    }
}
