package custom;

/**
 * What a login or register request carries besides the credentials, and what an API call hands
 * back through InterfaceCallbackSdkAPI.
 */
public class BoilerplateAPI {

    /**
     * The referral code sent with login and register. It is shared by every instance: the stored
     * login query sets it (BoilerplateLoginFromQuery) and the next request made with a fresh
     * BoilerplateAPI.init() carries it.
     */
    public static String referral_code = "";

    /**
     * The raw reply of the API call this instance reports, and its HTTP status.
     */
    public String response = "";
    public int responseCode = 0;

    public static BoilerplateAPI init() {
        return new BoilerplateAPI();
    }
}
