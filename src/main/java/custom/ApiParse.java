/*
 * Reads two kinds of server JSON reply through org.json. One reads the config status and either
 * starts the force-close alert or ends any open one; the other pulls an error message out of a
 * nested object.
 */
package custom;

import android.app.Activity;

import com.garvitia.android.Garvitia;

import org.json.JSONObject;

public class ApiParse {

    public static boolean doInitGarvitiaUI_config_alert(String body, final BoilerplateBlank BoilerplateBlank_){

        Activity activity = Garvitia.Activity_;
        // Without a host activity it returns false and neither shows nor closes an alert.
        if ((activity == null)) {  return false; }

        boolean ret = false;
        try{

            JSONObject jsonObject = new JSONObject(body);
            String s = jsonObject.optString("s", "");
            final String message_alert = jsonObject.optString("errormessage", "");

            // status "0" means the config blocks the game: show the force-close alert
            if (s.equals("0")) {
                ret = true;

                Garvitia.Activity_.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        AlertActivity.startActivityAndForceClose(Garvitia.Activity_, message_alert);
                    }
                });

            } else {
                // Any other status, including a missing "s" that defaults to "", closes an open
                // force-close popup; a body that fails to parse does neither and returns false.
                AlertActivity.forceExit();
            }


        } catch(Exception er){}

        return ret;
    }


    public static String doGetErrorMessage(String response) {

        String msg = "";
        try{

            JSONObject jsonObject = new JSONObject(response);
            JSONObject dObject = jsonObject.optJSONObject("d");
            // A missing "d" object makes this throw, and "" is returned; {"d":{"m":"x"}} gives
            // "x".
            msg = dObject.optString("m", "");

        }catch(Exception er){}

        return msg;
    }


    public static CfgIsdk cfg() { return CfgIsdk.CfgIsdk_; }

    public static String tag(){ return ApiParse.class.getSimpleName(); }

}
