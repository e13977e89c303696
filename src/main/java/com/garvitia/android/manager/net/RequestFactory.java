package com.garvitia.android.manager.net;

/**
 * Paths of the SDK's account and payment server. A full address is made with
 * CfgIsdk.strApiMakerWebview(PATH), which puts the server base (R.string.sdk_api_url) in front.
 * The API paths take a form post and answer {"s":1,"d":{...}} or {"s":0,"ec":..,"m":".."}.
 * The page paths (customer service, event, notification text) are opened in a web view
 * with the game id appended.
 */
public class RequestFactory {

    // account
    public static final String LOGIN = "/api/login";
    public static final String GUEST_LOGIN = "/api/guest";
    public static final String REGISTER = "/api/register";
    public static final String CHANNEL_LOGIN = "/api/channel_login";
    public static final String CHECK_LOGIN = "/api/check_login";
    public static final String FORGOT_PASSWORD = "/api/forgot_password";
    public static final String LOGOUT = "/api/logout";
    public static final String BIND = "/api/bind";
    public static final String USER_DETAIL = "/api/user_detail";

    // sdk
    public static final String CONFIG = "/api/config";
    public static final String ADS_REPORT = "/api/ads_report";
    public static final String url_userTrackingTime = "/api/tracking_time";

    // payment
    public static final String VENDORS = "/api/vendors";
    public static final String IN_APP = "/api/inapp";
    public static final String ORDER = "/api/order";
    public static final String ORDER_GOOGLE = "/api/order/google";

    // pages (+ game id)
    public static final String CUSTOMER_SERVICE_URL = "/cs/";
    public static final String EVENT_URL = "/event/";
    public static final String NOTIFICATION_TEXT_URL = "/notification/";
    public static final String NIMO_URL = "/nimo/";
}
