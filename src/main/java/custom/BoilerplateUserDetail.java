/*
 * Builds the form body and matching query string for two requests: a signed event report and a
 * user-detail report carrying device identifiers. Each method reads the stored user id from
 * preferences and fills a Bundle of key/value pairs. It then copies those pairs into an OkHttp
 * form builder and into query, joined by '&', and stores the built body in RequestBody_. Callers
 * get an instance from init(), call one method, then read RequestBody_ and query; user_detail also
 * keeps its inputs in the public fields.
 */
package custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.garvitia.android.common.StringResourceReader;
import com.garvitia.android.common.Util;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BoilerplateUserDetail {
    /**
     * user_detail copies its arguments into userId, inGameName, characterId, serverId, serverName
     * and level; no method here sets gameAppValue or server.
     */
    public String userId = ""; // garvitia id
    public String inGameName = "";
    public String characterId = "";
    public String gameAppValue = "";
    public String server = "";
    public String serverId = "";
    public String serverName = "";
    public String level = "";
    public String query = "";
    public RequestBody RequestBody_;

    public static BoilerplateUserDetail init() {
        return new BoilerplateUserDetail();
    }

    /**
     * Builds RequestBody_ as a form from the event params plus sig, and writes the same pairs to
     * query. Any exception is swallowed, so on failure RequestBody_ keeps its earlier value.
     */
    public void user_detail_event(final Activity aActivity, String aGameId, String aEvent, String aValue, String aLang, String aGameCode) {
        try {
            String query_ = "";
            String garvitia_id = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "game_idCheck6675s2");
            FormBody.Builder builder = new FormBody.Builder();
            Bundle params_ = new Bundle();
            params_.putString("api_key", aGameId);
            params_.putString("garvitia_id", garvitia_id);
            params_.putString("event", aEvent);
            params_.putString("power", aValue);
            params_.putString("source", aLang);
            // Pairs are joined with no separator, in the Bundle's keySet() order, which need not
            // match the put order. For example, a=1 and b=2 give "a=1b=2", and with game code C
            // the signed string becomes "a=1b=2C".
            for (String key : params_.keySet()) {
                String value = String.valueOf(params_.get(key));
                builder.add(key, value);
                query_ += key + "=" + value;
            }

            // signature: MD5 of the concatenated params followed by aGameCode
            query_ = query_ + aGameCode;

            // The digest is logged and then stored under sig, so it covers the five params but not
            // itself.
            String md5 = Util.MD5(query_);
            CfgIsdk.LogCfgIsdk("sig0 MD5  " + md5);

            params_.putString("sig", md5);

            // The form and query take each pair once, sig included.
            builder = new FormBody.Builder();
            query = "";
            for (String key : params_.keySet()) {
                String value = String.valueOf(params_.get(key));
                builder.add(key, value);
                query += "&" + key + "=" + value;
            }

            // Drops the '&' the loop puts before the first pair; for example, "&a=1&b=2" becomes
            // "a=1&b=2".
            query = query.substring(1, query.length());

            RequestBody_ = builder.build();

        } catch (Exception e) {

        }
    }

    /**
     * Records the arguments in the public fields and builds short-keyed params plus the device
     * keys from putLoginDeviceId; unlike the event request, no sig is added. Exceptions are
     * swallowed, so a failure part way can leave some fields updated and RequestBody_ from an
     * earlier call.
     */
    public void user_detail(final Activity aActivity, String aServerId, String aServerName, String inGameName, String aLvl, String aCharacterId) {
        try {
            String garvitia_id = CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "game_idCheck6675s2");
            userId = garvitia_id;
            serverId = aServerId;
            serverName = aServerName;
            this.inGameName = inGameName;
            level = aLvl;
            characterId = aCharacterId;
            FormBody.Builder builder = new FormBody.Builder();
            Bundle params_ = new Bundle();
            params_.putString("g", StringResourceReader.getGameId(aActivity));
            params_.putString("s", StringResourceReader.getSdkKey(aActivity));
            params_.putString("i", garvitia_id);
            params_.putString("si", serverId);
            params_.putString("sn", serverName);
            params_.putString("ig", this.inGameName);
            params_.putString("lv", level);
            params_.putString("ci", characterId);

            params_ = putLoginDeviceId(params_, aActivity);

            query = "";
            for (String key : params_.keySet()) {
                String value = String.valueOf(params_.get(key));
                builder.add(key, value);
                query += "&" + key + "=" + value;
            }

            query = query.substring(1, query.length());

            RequestBody_ = builder.build();

        } catch (Exception e) {

        }
    }

    /**
     * Adds device and advertising identifiers to aBundle and returns the same Bundle. All puts
     * share one try, so if a step throws, the later keys are skipped, the earlier ones stay, and
     * the Bundle is still returned; the sandbox key is added only when the sandbox flag is set.
     */
    private Bundle putLoginDeviceId(Bundle aBundle, Activity aActivity) {
        if (aBundle == null) {
            return null;
        }

        try {
            aBundle.putString("did", CfgIsdk.did(aActivity));
            aBundle.putString("duid", CfgIsdk.uuid());
            aBundle.putString("dsn", CfgIsdk.dsn());
            aBundle.putString("adid", CfgIsdk.setget_preference_str("", aActivity, CfgIsdk.get_id, "ad23r43id"));

            if (CfgIsdk.f_is_sandbox) {
                aBundle.putString("sandbox", "1");
            }

            TelephonyManager telephonyManager = (TelephonyManager) aActivity.getSystemService(Context.TELEPHONY_SERVICE);
            ActivityCompat.checkSelfPermission(aActivity, Manifest.permission.READ_PHONE_STATE);
            aBundle.putString("dimsi", telephonyManager.getSubscriberId());
            aBundle.putString("dimei", telephonyManager.getDeviceId());


        } catch (Exception e) {

        }

        return aBundle;
    }
}
