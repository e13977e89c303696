/*
 * Builds form-encoded request bodies and matching query strings for a game SDK's login, bind,
 * payment and referral calls, and holds the session, purchase and role fields those calls read. A
 * builder fills an Android Bundle, may add device identifiers and the game id plus SDK key, then
 * copies every entry into an OkHttp FormBody stored in RequestBody_ while mirroring it in query.
 * Builders return nothing, so callers set the fields a builder reads (token, userId, ssoid,
 * Activity_ and so on) before calling it and read RequestBody_ or query afterwards. Helpers also
 * cache the advertising id and Play Billing SKU details in preferences through CfgIsdk.
 */
package custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.garvitia.android.R;
import com.garvitia.android.common.StringResourceReader;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.manager.SharedPreferencesManager;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoilerplateMain {

    /**
     * Written by whichever builder ran last. Each build overwrites it, so read it before starting
     * another build.
     */
    public RequestBody RequestBody_;

    public String process = "";

    public String url_api = "";

    public boolean isLoadingStop = false;

    public boolean isBinding = false;
    public String productName = "";
    public String productPrice = "";
    public String transNo = "";
    public String gameAppId = "";
    public String uid = "";
    public String sign = "";
    public String serviceName = "";
    public String serviceId = "";
    public String roleName = "";
    public String roleid = "";
    public String rolegrade = "";
    public String external_info = "";
    public String SignType = "";

    public boolean isbackExitSwitchAccount = false;
    public String ssoid = "";

    public boolean is_fromBindAlert = false;

    public String response = "";

    public Activity Activity_ = null;


    public int counter_ = 0;

    public InterfaceCallbackSdkMicro InterfaceCallbackSdkMicro_ = null;
    public InterfaceCallbackSdk InterfaceCallbackSdk_ = null;
    public InterfaceCallbackSdkAPI InterfaceCallbackSdkAPI_ = null;
    public InterfaceCallbackSdk InterfaceCallbackSdk_2 = null;
    public InterfaceCallbackSdk InterfaceCallbackSdk_getsku = null;

    public AuthenticationListener AuthenticationListener_ = null;
    public Context Context_ = null;
    public String raw = "";

    public String email = "";

    public int responseCode = 0;


    public String isInterfaceExit_close = "";
    public InterfaceExit InterfaceExit_ = null;
    /**
     * Returns this, so it can be chained straight after init().
     */
    public BoilerplateMain setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    /**
     * Converts a decimal price string to integer hundredths. For example, "12.5" parses to 12.5,
     * times 100 gives 1250.0, and rounding gives 1250. Rounding instead of casting keeps a product
     * that lands just below a whole number from losing one unit. A null or non-numeric string
     * throws inside the try, is logged, and leaves amount unchanged.
     */
    public void setAmount(String returnPrice){
        try{

            double aamountBeforeDouble  = Double.parseDouble(returnPrice);
            double aamountDouble = aamountBeforeDouble * 100;

            CfgIsdk.LogCfgIsdk("setAmountTest " + aamountDouble);

            amount = (int) Math.round(aamountDouble);

            CfgIsdk.LogCfgIsdk("amounta " + amount);

        }catch (Exception e){
            CfgIsdk.LogCfgIsdk("setAmountTest e " + e);
        }
    }

    /**
     * Reads currency, product name, price and role fields from a JSON payload, and any absent key
     * becomes "". raw is stored before parsing, so malformed JSON still updates raw but leaves the
     * other fields unchanged. transNo and external_info are copied from sReference, which must be
     * set before this call.
     */
    public void doVivoPay(String raw){
        try{
            this.raw = raw;
            JSONObject op = new JSONObject(raw);
            currency = op.optString("currency_code", "");
            productName = op.optString("name_product", "");
            productPrice = op.optString("price", "");
            roleid = op.optString("role_id","");
            rolegrade = op.optString("role_grade","");

            external_info = sReference;
            transNo = sReference;
        } catch (Exception e){
        }
    }

    /**
     * The referral-code request carries only device identifiers plus the game id and SDK key.
     */
    public void doGenerateReferralCode(){
        CfgIsdk.LogCfgIsdk("doGenerateReferralCode ");

        try{
            Bundle b = new Bundle();
            b = putLoginDeviceId(b);
            b = putGameIdAndSdkKey(b);
            FormBody.Builder builderRequestBody = new FormBody.Builder();


            // query is rebuilt from scratch, and every pair is prefixed with '&', so the first
            // character is cut afterwards. For example, "&g=7&s=k" becomes "g=7&s=k". Values in
            // query are not URL-encoded, whereas FormBody encodes its own copy.
            query = "";
            for (String key : b.keySet()) {
                // String.valueOf turns a null value, such as an absent subscriber id, into the
                // text "null" instead of throwing.
                String value = String.valueOf(b.get(key));
                builderRequestBody.add(key, value);
                query = query + "&" + key +"=" + value;
            }

            CfgIsdk.LogCfgIsdk("doGenerateReferralCode query " + query);

            // drop the leading '&'
            query = query.substring(1);

            RequestBody_ = builderRequestBody.build();
        }catch (Exception e){
            CfgIsdk.LogCfgIsdk("doGenerateReferralCode BM E " + e);
        }

    }

    /**
     * Login request with action code "8", userId as the account id and token, plus device
     * identifiers.
     */
    public void doVivoLogin(){
        CfgIsdk.LogCfgIsdk("doVivoLogin BM ");
        try{
            Bundle b = new Bundle();
            b.putString("a",String.valueOf(8));
            b.putString("ai",userId);
            b.putString("t",token);

            b = putLoginDeviceId(b);
            b = putGameIdAndSdkKey(b);
            FormBody.Builder builderRequestBody = new FormBody.Builder();


            query = "";
            for (String key : b.keySet()) {
                String value = String.valueOf(b.get(key));
                builderRequestBody.add(key, value);

                query = query + "&" + key +"=" + value;
            }

            CfgIsdk.LogCfgIsdk("doVivoLogin query " + b.keySet());

            query = query.substring(1);

            RequestBody_ = builderRequestBody.build();
        }catch (Exception e){
            CfgIsdk.LogCfgIsdk("doVivoLogin BM E " + e);
        }

    }

    /**
     * Like doVivoLogin but with action "6" and ssoid as the account id, and it adds email and
     * username. Its log lines use the doPostPaymentRequestResume label.
     */
    public void doOppoLogin(){
        CfgIsdk.LogCfgIsdk("doOppoLogin BM ");
        try{
            Bundle b = new Bundle();
            b.putString("a",String.valueOf(6));
            b.putString("ai",ssoid);
            b.putString("t",token);
            b.putString("e",email);
            b.putString("n",username);

            b = putLoginDeviceId(b);
            b = putGameIdAndSdkKey(b);
            FormBody.Builder builderRequestBody = new FormBody.Builder();


            query = "";
            for (String key : b.keySet()) {
                String value = String.valueOf(b.get(key));
                builderRequestBody.add(key, value);

                query = query + "&" + key +"=" + value;
            }

            CfgIsdk.LogCfgIsdk("doPostPaymentRequestResume query " + b.keySet());

            query = query.substring(1);

            RequestBody_ = builderRequestBody.build();
        }catch (Exception e){
            CfgIsdk.LogCfgIsdk("doPostPaymentRequestResume BM E " + e);
        }

    }

    /**
     * Bind request under action "6". It sends the SDK user's id and tokenUser together with the
     * linked ssoid, its token, email and username. Unlike the login builders, it adds no device
     * identifiers.
     */
    public void doOppoBind(){
        CfgIsdk.LogCfgIsdk("doOppoBind BM ");
        try{
            Bundle b = new Bundle();
            b.putString("a",String.valueOf(6));
            b.putString("i",userId);
            b.putString("tk",tokenUser);
            b.putString("ai",ssoid);
            b.putString("t",token);
            b.putString("e",email);
            b.putString("n",username);

            b = putGameIdAndSdkKey(b);
            FormBody.Builder builderRequestBody = new FormBody.Builder();


            query = "";
            for (String key : b.keySet()) {
                String value = String.valueOf(b.get(key));
                builderRequestBody.add(key, value);

                query = query + "&" + key +"=" + value;
            }

            CfgIsdk.LogCfgIsdk("doOppoBind query 22 " + b.keySet());

            query = query.substring(1);

            RequestBody_ = builderRequestBody.build();
        }catch (Exception e){
            CfgIsdk.LogCfgIsdk("doOppoBind BM E " + e);
        }

    }

    public void readOppoVariable(){

        // The token is logged only as "***" or empty, never as its value.
        CfgIsdk.LogCfgIsdk("readOppoVariable token " + (token == null || token.isEmpty() ? "" : "***"));
        CfgIsdk.LogCfgIsdk("readOppoVariable ssoid " + ssoid);
        CfgIsdk.LogCfgIsdk("readOppoVariable username " + username);
        CfgIsdk.LogCfgIsdk("readOppoVariable email " + email);

    }

    public void doOppoPay(){
        CfgIsdk.LogCfgIsdk("doOppoPay BM ");
        try{

            // Which stored session getters are called depends on whether the last user signed in
            // through play-now.
            if (SharedPreferencesManager.getInstance(Activity_).isLastUserPlayNow()) {
                SharedPreferencesManager.getInstance(Activity_).getLastPlayNowToken();
                SharedPreferencesManager.getInstance(Activity_).getLastPlayNowUserId();
            } else {
                SharedPreferencesManager.getInstance(Activity_).getLastToken();
                SharedPreferencesManager.getInstance(Activity_).getLastUserId();
            }

            Bundle b = new Bundle();

            FormBody.Builder builderRequestBody = new FormBody.Builder();


            query = "";
            for (String key : b.keySet()) {
                String value = String.valueOf(b.get(key));
                builderRequestBody.add(key, value);

                query = query + "&" + key +"=" + value;
            }

            CfgIsdk.LogCfgIsdk("doPostPaymentRequestResume query " + query);

            query = query.substring(1);

            RequestBody_ = builderRequestBody.build();
        }catch (Exception e){
            CfgIsdk.LogCfgIsdk("doPostPaymentRequestResume BM E " + e);
        }

    }

    /**
     * Logs the payment fields for debugging and changes no state.
     */
    public void oppoPaymentToString(){
        CfgIsdk.LogCfgIsdk("oppoPaymentToString");

        CfgIsdk.LogCfgIsdk("amount " + amount);
        CfgIsdk.LogCfgIsdk("description " + description);
        CfgIsdk.LogCfgIsdk("sReference " + sReference);
        CfgIsdk.LogCfgIsdk("currency_code " + currency_code);
        CfgIsdk.LogCfgIsdk("country_code " + country_code);
        CfgIsdk.LogCfgIsdk("sProductName " + sProductName);
        CfgIsdk.LogCfgIsdk("callbackUrl " + callbackUrl);

    }

    /**
     * Logs the order and role fields for debugging and changes no state.
     */
    public void TopupActivity_set(){
        CfgIsdk.LogCfgIsdk("TopupActivity_set ");

        CfgIsdk.LogCfgIsdk("aOrderId " + aOrderId);
        CfgIsdk.LogCfgIsdk("aServerId " + aServerId);
        CfgIsdk.LogCfgIsdk("aServerName " + aServerName);
        CfgIsdk.LogCfgIsdk("aCharacterLevel " + aCharacterLevel);
        CfgIsdk.LogCfgIsdk("aCharacterId " + aCharacterId);
        CfgIsdk.LogCfgIsdk("aCharacterName " + aCharacterName);
        CfgIsdk.LogCfgIsdk("aGoodsId " + aGoodsId);
        CfgIsdk.LogCfgIsdk("aGoodsName " + aGoodsName);
        CfgIsdk.LogCfgIsdk("aCustomParameters " + aCustomParameters);


    }

    public String aOrderId = "";
    public String aServerId = "";
    public String aServerName = "";
    public String aCharacterLevel = "";
    public String aCharacterId = "";
    public String aCharacterName = "";
    public String aGoodsId = "";
    public String aGoodsName = "";
    public String aCustomParameters = "";

    public String isURLAds = "";

    public boolean isTimer = false;
    public String isAutoRegisterTheme = "";
    public String isAutoRegisterLogin = "";
    public BoilerplateUserDetail BoilerplateUserDetail_ = null;
    public String url_result = "";

    /**
     * Each call creates a new instance, so builder state is not shared between instances.
     */
    public static BoilerplateMain init(){
        return new BoilerplateMain();
    }

    /**
     * Turns any caller-supplied bundle into RequestBody_ and query. An empty bundle leaves query
     * as "", so substring(1) throws; the catch swallows that, and RequestBody_ keeps its previous
     * value.
     */
    public void setRequestBody(Bundle bundle){
        try {

            FormBody.Builder builderRequestBody = new FormBody.Builder();
            query = "";
            for (String key : bundle.keySet()) {
                String value = String.valueOf(bundle.get(key));

                builderRequestBody.add(key, value);

                query = query + "&" + key +"=" + value;
            }

            query = query.substring(1);
            RequestBody_ = builderRequestBody.build();
        } catch (Exception e) {

        }
    }

    /**
     * Init request with the game id and SDK key taken from StringResourceReader. The inner try
     * lets a failure while reading device or telephony data still leave g and s in the bundle, so
     * the body is built anyway.
     */
    public void setInitGarvitiaUI(){
        try {

            Bundle b = new Bundle();
            b.putString("g",StringResourceReader.getGameId(Activity_));
            b.putString("s",StringResourceReader.getSdkKey(Activity_));

            try {

                String did = CfgIsdk.did(Activity_);
                String duuid = CfgIsdk.uuid();
                String dsn = CfgIsdk.dsn();
                String adid = CfgIsdk.setget_preference_str("",Activity_,CfgIsdk.get_id,"ad23r43id");

                // When the device-id test flag is set, all four identifiers are replaced by the
                // same fixed test string.
                if(CfgIsdk.f_mod_deviceid_test){
                    did = "test5362babayaga";
                    duuid = "test5362babayaga";
                    dsn = "test5362babayaga";
                    adid = "test5362babayaga";
                }
                b.putString("did",did);
                b.putString("dsn",dsn);
                b.putString("duid",duuid);
                b.putString("adid",adid);


                // Telephony values are read last, so an exception here drops only dimsi and dimei;
                // the keys already added remain.
                TelephonyManager telephonyManager = ((TelephonyManager) Activity_.getSystemService(Context.TELEPHONY_SERVICE));
                ActivityCompat.checkSelfPermission(Activity_, Manifest.permission.READ_PHONE_STATE);
                String dimsi = telephonyManager.getSubscriberId();
                String dimei = telephonyManager.getDeviceId();

                b.putString("dimsi",dimsi);
                b.putString("dimei",dimei);
            }catch (Exception e) {
            }

            FormBody.Builder builderRequestBody = new FormBody.Builder();
            query = "";
            for (String key : b.keySet()) {
                String value = String.valueOf(b.get(key));
                builderRequestBody.add(key, value);
                query = query + "&" + key +"=" + value;
            }
            query = query.substring(1);
            RequestBody_ = builderRequestBody.build();

        } catch (Exception e) {
        }
    }

    /**
     * Adds g and s from CfgIsdk.getStringXML and returns the same bundle it was given, which
     * callers reassign to chain helpers.
     */
    public Bundle putGameIdAndSdkKey(Bundle b){

        b.putString("g",CfgIsdk.getStringXML(R.string.game_id));
        b.putString("s",CfgIsdk.getStringXML(R.string.sdk_key));

        return b;
    }

    /**
     * Adds did, duid and dsn, the cached advertising id as adid, and sandbox=1 when
     * CfgIsdk.f_is_sandbox is set. adid is whatever getAdvertisingIdInfo last cached under
     * "ad23r43id", so that method has to run first for a real id to be present.
     */
    public Bundle putLoginDeviceId(Bundle b) {
        try {
            String did = CfgIsdk.did(Activity_);
            String uuid = CfgIsdk.uuid();
            String dsn = CfgIsdk.dsn();

            if(CfgIsdk.f_mod_deviceid_test){
                did = "dev498rd";
                uuid = "dev498rd";
                dsn = "dev498rd";
            }
            b.putString("did",did);
            b.putString("duid",uuid);
            b.putString("dsn",dsn);

            String resultad = CfgIsdk.setget_preference_str("", Activity_, CfgIsdk.get_id, "ad23r43id");

            b.putString("adid",resultad);
            if(CfgIsdk.f_is_sandbox) {
                b.putString("sandbox", "1");
            }

            // Telephony is read after the other keys, so an exception here, such as a denied
            // permission, is swallowed without losing them; dimsi and dimei are then absent.
            TelephonyManager telephonyManager = ((TelephonyManager) Activity_.getSystemService(Context.TELEPHONY_SERVICE));
            ActivityCompat.checkSelfPermission(Activity_, Manifest.permission.READ_PHONE_STATE);
            String dimsi = telephonyManager.getSubscriberId();
            String dimei = telephonyManager.getDeviceId();

            b.putString("dimsi",dimsi);
            b.putString("dimei",dimei);
        }catch (Exception e) {
        }
        return b;
    }

    /**
     * The payment-resume request carries only the game id and SDK key.
     */
    public void doPostPaymentRequestResume(){
        CfgIsdk.LogCfgIsdk("doPostPaymentRequestResume BM ");
        try{
            Bundle b = new Bundle();
            b = putGameIdAndSdkKey(b);
            FormBody.Builder builderRequestBody = new FormBody.Builder();


            query = "";
            for (String key : b.keySet()) {
                String value = String.valueOf(b.get(key));
                builderRequestBody.add(key, value);

                query = query + "&" + key +"=" + value;
            }

            CfgIsdk.LogCfgIsdk("doPostPaymentRequestResume query " + query);

            query = query.substring(1);

            RequestBody_ = builderRequestBody.build();
        }catch (Exception e){
            CfgIsdk.LogCfgIsdk("doPostPaymentRequestResume BM E " + e);
        }

    }

    public String url_api_custom = "";

    public String flag = "";
    public String flag2 = "";

    /**
     * Serialises each SKU into a JSON object of thirteen string fields and stores the array under
     * "sku334DetailsList". The per-SKU try skips a failing entry and keeps the rest. An empty list
     * stores "[]", and a null list throws at size() and is swallowed. The Activity_ parameter
     * shadows the field, and nothing is saved when it is null.
     */
    public void setSkuDetails(List<SkuDetails> skuDetailsList,Activity Activity_){
        try {

            CfgIsdk.LogCfgIsdk("PurchaseUpdatedListenerJava  skuDetailsList " + skuDetailsList);
            JSONObject op = new JSONObject();
            JSONArray arrayData = new JSONArray();
            for(int i = 0; i < skuDetailsList.size(); i++){
                try {
                    SkuDetails skuDetails = skuDetailsList.get(i);

                    String Description= CfgIsdk.StringToEmpty
                            (skuDetails.getDescription());
                    String FreeTrialPeriod= CfgIsdk.StringToEmpty
                            (skuDetails.getFreeTrialPeriod());
                    String IntroductoryPrice= CfgIsdk.StringToEmpty
                            (skuDetails.getIntroductoryPrice());
                    String IntroductoryPriceAmountMicros= CfgIsdk.StringToEmpty
                            (skuDetails.getIntroductoryPriceAmountMicros());
                    String IntroductoryPriceCycles= CfgIsdk.StringToEmpty
                            (skuDetails.getIntroductoryPriceCycles());
                    String IntroductoryPricePeriod= CfgIsdk.StringToEmpty
                            (skuDetails.getIntroductoryPricePeriod());
                    String Price= CfgIsdk.StringToEmpty
                            (skuDetails.getPrice());
                    // getPriceAmountMicros returns a long. For example, a price of 1.99 is 1990000
                    // micros, stored as the string "1990000".
                    String PriceAmountMicros= CfgIsdk.StringToEmpty
                            (String.valueOf(skuDetails.getPriceAmountMicros()));
                    String PriceCurrencyCode= CfgIsdk.StringToEmpty
                            (skuDetails.getPriceCurrencyCode());
                    String Sku= CfgIsdk.StringToEmpty
                            (skuDetails.getSku());
                    String SubscriptionPeriod= CfgIsdk.StringToEmpty
                            (skuDetails.getSubscriptionPeriod());
                    String Title= CfgIsdk.StringToEmpty
                            (skuDetails.getTitle());
                    String Type= CfgIsdk.StringToEmpty
                            (skuDetails.getType());

                    JSONObject opFor = new JSONObject();
                    try{
                        opFor.put("Description",Description);
                        opFor.put("FreeTrialPeriod",FreeTrialPeriod);
                        opFor.put("IntroductoryPrice",IntroductoryPrice);
                        opFor.put("IntroductoryPriceAmountMicros",IntroductoryPriceAmountMicros);
                        opFor.put("IntroductoryPriceCycles",IntroductoryPriceCycles);
                        opFor.put("IntroductoryPricePeriod",IntroductoryPricePeriod);
                        opFor.put("Price",Price);
                        opFor.put("PriceAmountMicros",PriceAmountMicros);
                        opFor.put("PriceCurrencyCode",PriceCurrencyCode);
                        opFor.put("Sku",Sku);
                        opFor.put("SubscriptionPeriod",SubscriptionPeriod);
                        opFor.put("Title",Title);
                        opFor.put("Type",Type);
                        arrayData.put(opFor);
                    }catch (Exception e){

                    }

                }catch (Exception e){

                }

            }

            if(Activity_ != null) {

                CfgIsdk.setget_preference_str(arrayData.toString(), Activity_,
                    CfgIsdk.set_id,
                    "sku334DetailsList");
            }
        }catch (Exception e){

        }
    }

    /**
     * Fetches the advertising id from Google Play services and caches it under "ad23r43id", where
     * putLoginDeviceId and setInitGarvitiaUI read it. The lookup blocks and is rejected on the
     * main thread, so run this on a background thread. On any failure the text "null" is cached.
     * The callback fires with null whether or not the lookup succeeded.
     */
    public void getAdvertisingIdInfo(InterfaceCallbackSdk callback){
        try{
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(Context_);
            String id = adInfo.getId();
            boolean isLAT = adInfo.isLimitAdTrackingEnabled();
            CfgIsdk.LogCfgIsdk("getAdvertisingIdInfo id " + id);
            CfgIsdk.setget_preference_str(id, Activity_, CfgIsdk.set_id, "ad23r43id");
            CfgIsdk.LogCfgIsdk("getAdvertisingIdInfo isLAT " + isLAT);
        }catch (Exception e){
            CfgIsdk.setget_preference_str("null", Activity_, CfgIsdk.set_id, "ad23r43id");
        }

        if(callback != null){
            callback.onCallbackSdk(null);
        }
    }

    public void setServiceTimeReport(Bundle bundle){
        try {

            String saved = CfgIsdk.setget_preference_str("", Activity_, CfgIsdk.get_id, "game_idCheck6675s2");
            try{
                JSONObject op = new JSONObject(saved);
                op.optString("Id", "");
                op.optString("Token", "");
            }catch (Exception e){

            }

            // Body building works as in setRequestBody, with the same result for an empty bundle.
            FormBody.Builder builderRequestBody = new FormBody.Builder();
            query = "";
            for (String key : bundle.keySet()) {
                String value = String.valueOf(bundle.get(key));
                builderRequestBody.add(key, value);
                query = query + "&" + key +"=" + value;
            }

            query = query.substring(1);
            RequestBody_ = builderRequestBody.build();
        } catch (Exception e) {

        }
    }

    public String query = "";
    public String callbackUrl = "";
    public String queryRaw = "";
    public String tokenUser = "";
    public String token = "";
    public String userId = "";
    public String username = "";
    public String reference = "";

    /**
     * Returns a JSON string holding sdk_key, game and the current reference. If building it
     * throws, the result is "".
     */
    public String doAdsReportAPI(){
        String output = "";

        String sdk_key = CfgIsdk.getStringXML(R.string.sdk_key);
        String game_id = CfgIsdk.getStringXML(R.string.game_id);

        try{
            JSONObject op = new JSONObject();
            op.put("sdk_key",sdk_key);
            op.put("game",game_id);
            op.put("reference",reference);
            output = op.toString();
        }catch (Exception e){

        }

        CfgIsdk.LogCfgIsdk("doAdsReportAPI   " + output);
        return output;
    }

    /**
     * Returns the static CfgIsdk.CfgIsdk_ instance.
     */
    public static CfgIsdk c() {
        return CfgIsdk.CfgIsdk_;
    }

    /**
     * Price in hundredths as set by setAmount, for example 1250 for "12.5".
     */
    public int amount = 0;
    public String currency = "";
    /**
     * doVivoPay copies this into transNo and external_info.
     */
    public String sReference = "";
    public String sGameOrderId = "";
    public String sServerId = "";
    public String sServerName = "";
    public String sCharacterId = "";
    public String sInGameName = "";
    public String sGoodsName = "";
    public String sProductName = "";
    public String country_code = "";
    public String description = "";
    public String currency_code = "";

    public String payment_reference_webapi = "";


}
