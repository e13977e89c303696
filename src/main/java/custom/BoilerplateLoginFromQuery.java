/*
 * Persists a login record as JSON text in preferences and restores it. toJSONStr serialises ten
 * string fields, toJSONStrAndSave writes that text under "loginfrom72323" through CfgIsdk with
 * set_id, and toBoilerplateLoginFromQuery reads it back with get_id and refills the fields. isS
 * and BoilerplateAPI_ are not part of the stored record, so they keep their in-memory values
 * across a save and restore.
 */
package custom;

import android.content.Context;

import org.json.JSONObject;

public class BoilerplateLoginFromQuery {
    public String s_loginFrom = "";
    public String s_accessToken = "";
    public String s_userId = "";
    public String s_email = "";
    public boolean isS = false;
    public String s_name = "";
    public String sbapi_referral_code = "";
    public String s_username = "";
    public String s_password = "";
    public String s_ssoid = "";
    public String s_token = "";
    public BoilerplateAPI BoilerplateAPI_ = null;

    public static BoilerplateLoginFromQuery init() {
        return new BoilerplateLoginFromQuery();
    }

    public void toJSONStrAndSave(Context context){
        CfgIsdk.setget_preference_str(toJSONStr(),context,CfgIsdk.set_id,"loginfrom72323");
    }

    /**
     * A field set to null is left out, because JSONObject.put with a null value removes the key;
     * on restore such a field comes back as "".
     */
    public String toJSONStr(){
        JSONObject op = new JSONObject();

        try{
            op.put("s_loginFrom",s_loginFrom);
            op.put("s_accessToken",s_accessToken);
            op.put("s_userId",s_userId);
            op.put("s_email",s_email);
            op.put("s_name",s_name);
            op.put("sbapi_referral_code",sbapi_referral_code);
            op.put("s_username",s_username);
            op.put("s_password",s_password);
            op.put("s_ssoid",s_ssoid);
            op.put("s_token",s_token);
        }catch (Exception e){

        }
        return op.toString();
    }

    /**
     * If the stored text does not parse, the JSONObject constructor throws before any assignment,
     * so every field keeps its current value. A key missing from valid JSON becomes "". The
     * restored referral code is also copied onto BoilerplateAPI.init().referral_code.
     */
    public void toBoilerplateLoginFromQuery(Context context){
        try{
            String toJSONStr = CfgIsdk.
                setget_preference_str
                    ("",
                        context,
                        CfgIsdk.get_id,
                        "loginfrom72323");
            JSONObject op = new JSONObject(toJSONStr);
            s_loginFrom = op.optString("s_loginFrom", "");
            s_accessToken = op.optString("s_accessToken", "");
            s_userId = op.optString("s_userId", "");
            s_email = op.optString("s_email", "");
            s_name = op.optString("s_name", "");
            s_ssoid = op.optString("s_ssoid", "");
            s_token = op.optString("s_token", "");
            s_username = op.optString("s_username", "");
            s_password = op.optString("s_password", "");
            sbapi_referral_code = op.optString("sbapi_referral_code", "");
            BoilerplateAPI.init().referral_code = sbapi_referral_code;
        }catch (Exception e){

        }
    }
}
