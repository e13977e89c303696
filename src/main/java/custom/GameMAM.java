/*
 * Keeps this variant's feature flags as public static fields, matching GameHRS except that
 * f_landscape_only is true and f_toast_alert_loginsuccess is false. f_show_logx and f_pay_test
 * take f_is_core_testing's value when the class is initialized, so their order after it matters.
 */
package custom;

public class GameMAM {
    /**
     * Package-private label for this class; str_code_sdk reuses the same text plus true.
     */
    static final String logclass = "GameMAM   20200306";
    /**
     * One instance made through init() at class load; with no instance fields it holds nothing
     * beyond its identity.
     */
    static final public GameMAM self =  init();
    public static final GameMAM init()
    {
        return new GameMAM();
    }

    /**
     * Literal-valued static final flags are compile-time constants, copied into the reading
     * classes, which must be recompiled when one changes.
     */
    public static final boolean f_no_facebook = false; //Disable facebook related

    public static final boolean f_disable_logout = true;   //LOGOUT dimatikan
    public static final boolean f_oppo_sdk_minimalist = false;
    /**
     * Plain static field that other code can flip at runtime.
     */
    public static boolean f_oppo_sdk = false;
    public static boolean f_oppo_sdk_only = false;
    public static final boolean f_oppo_sdk_permanen_disabled = true;
    public static boolean f_sp_mod = false;
    public static boolean f_facebook_autoreg_fix = true;
    public static boolean f_screenorientation_disabled = true;
    public static boolean f_vivo_active = false;
    public static boolean f_adjust_event_internal_sdk = true;
    public static boolean f_topup_activity = true;
    public static boolean f_is_core_testing = false;
    /**
     * Set from f_is_core_testing only at class initialization and not updated if that flag changes
     * afterwards.
     */
    public static boolean f_show_logx = f_is_core_testing;
    public static boolean f_playfun_autor = false;
    /**
     * true here, while GameHRS and GameINUYASHA leave it false.
     */
    public static boolean f_landscape_only = true;

    public static final String API_VERSION = "/v2.3/";
    public static final boolean f_sdk_dynamic = true;
    public static final boolean f_static_url = false;
    public static final boolean f_ifun_cn_mode = false;
    public static final boolean f_sf_mode = false;
    public static final boolean f_sf_oppo_mode = false;
    public static final boolean f_l3k_oppo_mode = false;
    public static final boolean f_l3k_mode = false;
    public static final boolean f_l3kw_mode = false;
    public static final boolean f_fun_arena_mode = false;
    public static final boolean f_oppotopup = false;
    public static final boolean f_disable_autoregister = false;
    public static final boolean f_disable_autoregis_white = false;
    public static final boolean f_floating_nimotv = false;
    public static final boolean f_mod_deviceid_test = false;
    public static boolean f_floating_button_disabled = true;

    public static final boolean f_registerReferalCodeGarvitia = true; //to enable registerReferalCodeGarvitia

    /**
     * false here, while the other two game classes set it true.
     */
    public static boolean f_toast_alert_loginsuccess = false;
    public static boolean f_auto_register = true;

    public static final boolean f_noService_timeReport = true;

    public static boolean f_russian_translation_ifun = false;
    public static boolean f_topup_3rd_party_test = false;
    public static final boolean f_auto_playnow = false;

    public static boolean f_garvitia_thailand = false;
    public static final boolean f_ifun_thailand_autor = false;

    public static boolean f_floating_service = false;
    public static boolean f_cn_translation = false;
    public static final String str_code_sdk = "GameMAM   20200306 true";

    public static boolean f_cn_bt_logo = false;
    public static boolean f_payment_error_test = false;
    /**
     * Fixed at class initialization from f_is_core_testing, so both need changing together to
     * enable payment testing.
     */
    public static boolean f_pay_test = f_is_core_testing;
    public static final boolean f_google_pay_check_test = false;

    public static CfgIsdk c() { return CfgIsdk.CfgIsdk_; }
}
