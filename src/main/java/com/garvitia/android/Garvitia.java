package com.garvitia.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.garvitia.android.common.ILog;
import com.garvitia.android.common.StringResourceReader;
import com.garvitia.android.controller.ChooseVendorViewController;
import com.garvitia.android.controller.FacebookSharedController;
import com.garvitia.android.controller.GarvitiaLogoutViewController;
import com.garvitia.android.controller.NavigationController;
import com.garvitia.android.controller.listener.AuthenticationListener;
import com.garvitia.android.controller.listener.TopupListener;
import com.garvitia.android.manager.AccountManager;
import com.garvitia.android.manager.listener.LoginListener;
import com.garvitia.android.manager.listener.RequestListener;
import com.garvitia.android.manager.net.ApiClient;
import com.garvitia.android.manager.net.RequestFactory;
import com.garvitia.android.manager.util.FBUtils;
import com.garvitia.android.manager.util.GGUtils;
import com.garvitia.android.model.Account;
import com.garvitia.android.model.Vendor;

import custom.ApiParse;
import custom.AsyncGet;
import custom.BindingActivity;
import custom.BindingAutorActivity;
import custom.BoilerplateBlank;
import custom.BoilerplateMain;
import custom.BoilerplateUserDetail;
import custom.CfgIsdk;
import custom.FloatingActionService;
import custom.InterfaceActivityRemote;
import custom.InterfaceCallbackSdk;
import custom.InterfaceInitSDK;
import custom.ListenerConfirmButton;
import custom.LoginActivity;
import custom.ProfileActivity;
import custom.PurchaseUpdatedListenerJava;
import custom.ServiceTimeReport;
import custom.TopupActivity;
import custom.UserSettingActivity;
import custom.WebviewActivity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's front. The game (and the SDK's own screens) reach login, logout, top-up, binding,
 * profile, customer service, event pages, the floating button, user details and SKU details
 * through it, and hand it their activity's lifecycle.
 *
 * The statics are the SDK's shared hooks: Activity_ is the game activity last handed in,
 * InterfaceActivityRemote_ hears every login and activity result the SDK screens get,
 * AuthenticationListener_ and TopupListener_ are the listeners of the login and top-up in
 * progress. The first getInstance runs the SDK config check against the server; a blocked game
 * sees the force-close alert, and InterfaceInitSDK_ hears the outcome.
 */
public class Garvitia {
    private static final String TAG = "Garvitia";

    static Garvitia Garvitia_ = null;

    /**
     * The application context, kept by InitApplication.
     */
    static Context Context_ = null;

    public static Activity Activity_ = null;
    public static InterfaceActivityRemote InterfaceActivityRemote_ = null;
    public static InterfaceInitSDK InterfaceInitSDK_ = null;
    public static AuthenticationListener AuthenticationListener_ = null;
    public static TopupListener TopupListener_ = null;
    public static ListenerConfirmButton ListenerConfirmButton_ = null;

    /**
     * Set when a permission request the SDK's activity handed in came back fully granted; the next
     * login screen takes it (and clears it), so a saved session waits for the user then.
     */
    public static boolean isFreshPermission = false;

    /**
     * The top-up in progress: its order (a* fields) and the vendors already loaded for it (null
     * until loaded), read by TopupActivity's multiple-payment mode.
     */
    static BoilerplateMain topup_process_BoilerplateMain = null;
    static List<Vendor> topup_process_ListVendor = null;

    /**
     * The install tracker's settings from trackerInit.
     */
    static String trackerGuid_ = "";
    static boolean isTrackerLog_ = false;

    /**
     * Screens Garvitia shows over an activity of the game, each with the activity it lies on.
     */
    private final ArrayList<NavigationController> mNavigatorList = new ArrayList<NavigationController>();
    private final ArrayList<Activity> mNavigatorActivityList = new ArrayList<Activity>();

    private Garvitia() {
    }

    //----------------------------------------------------------------------------------------------
    //region instance and SDK config check

    /**
     * Keeps the application context, which CfgIsdk's resource helpers read before any activity
     * exists.
     */
    public static void InitApplication(Application application) {
        if (application == null) {
            return;
        }
        CfgIsdk.setContext(application);
        Context_ = application.getApplicationContext() != null ? application.getApplicationContext() : application;
        CfgIsdk.LogCfgIsdk("Garvitia InitApplication");
    }

    /**
     * Keeps the activity as Activity_ and hands out the one instance. Creating it runs the SDK
     * config check.
     */
    public static Garvitia getInstance(Activity activity) {
        keep(activity);
        if (Garvitia_ == null) {
            Garvitia_ = new Garvitia();
            doInitGarvitiaUI(activity);
        }
        return Garvitia_;
    }

    /**
     * Same as getInstance, and the SDK config check runs again (AlertActivity's retry).
     */
    public static Garvitia getInstanceP(Activity activity) {
        boolean isNew = Garvitia_ == null;
        Garvitia garvitia = getInstance(activity);
        if (!isNew) {
            doInitGarvitiaUI(activity);
        }
        return garvitia;
    }

    static void keep(Activity activity) {
        if (activity == null) {
            return;
        }
        Activity_ = activity;
        CfgIsdk.setContext(activity);
    }

    /**
     * The SDK config check: the advertising id is read first (AsyncGet stores it for the device
     * form), then the device form (BoilerplateMain.setInitGarvitiaUI) goes to the server's config
     * address. ApiParse reads the reply: "s" = "0" opens the force-close alert with the server's
     * "errormessage", any other reply closes one that is open. InterfaceInitSDK_ hears onSuccess(1)
     * for an open game, else onFailed with the code (0 blocked, -1 server not reached).
     */
    static void doInitGarvitiaUI(final Activity activity) {
        if (activity == null) {
            CfgIsdk.LogCfgIsdk("Garvitia doInitGarvitiaUI without activity");
            return;
        }
        final BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
        BoilerplateMain_.Activity_ = activity;
        BoilerplateMain_.Context_ = activity.getApplicationContext();
        BoilerplateMain_.InterfaceCallbackSdk_ = new InterfaceCallbackSdk() {
            @Override
            public void onCallbackSdk(BoilerplateMain result_) {
                if (result_ == null || !"doGarvitiaConfigApi".equals(result_.flag)) {
                    return;
                }
                BoilerplateMain_.setInitGarvitiaUI();
                CfgIsdk.LogCfgIsdk("Garvitia doGarvitiaConfigApi " + BoilerplateMain_.query);
                doGarvitiaConfigApi(activity, BoilerplateMain_);
            }

            @Override
            public void onFailureSdk(BoilerplateMain result_) {
            }
        };

        AsyncGet AsyncGet_ = new AsyncGet();
        AsyncGet_.BoilerplateMain_ = BoilerplateMain_;
        AsyncGet_.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    static void doGarvitiaConfigApi(Activity activity, BoilerplateMain BoilerplateMain_) {
        ApiClient.post(activity, RequestFactory.CONFIG, BoilerplateMain_.RequestBody_, new ApiClient.ApiCallback() {
            @Override
            public void onApiComplete(int aCode, String aMessage, String aBody) {
                CfgIsdk.LogCfgIsdk("Garvitia config reply " + aCode + " " + aMessage);
                boolean isBlocked = ApiParse.doInitGarvitiaUI_config_alert(aBody, BoilerplateBlank.init());
                if (InterfaceInitSDK_ == null) {
                    return;
                }
                if (aCode == 1 && !isBlocked) {
                    InterfaceInitSDK_.onSuccess(aCode);
                } else {
                    InterfaceInitSDK_.onFailed(aCode);
                }
            }
        });
    }

    /**
     * The login UI this build uses (R.string.ui_activityuser); the login screens compare it with
     * ui_activityuser_herorush / ui_activityuser_ifun to pick their logo.
     */
    public static String getUI(Context context) {
        if (context == null) {
            return CfgIsdk.getStringXML(R.string.ui_activityuser);
        }
        return context.getString(R.string.ui_activityuser);
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region login and logout

    /**
     * The game's login. The listener is kept as AuthenticationListener_. With the game's
     * auto-register switch, and unless the last session was a regular account
     * ("is_playnow7867autor" = "0"), the device's guest account signs in and the "autor" welcome
     * screen (BindingAutorActivity) shows it; otherwise, or when the guest sign-in fails, the login
     * screen opens (logincore).
     */
    public void login(final Activity activity, AuthenticationListener listener) {
        keep(activity);
        AuthenticationListener_ = listener;

        String is_playnow = CfgIsdk.setget_preference_str("1", activity, CfgIsdk.get_id, "is_playnow7867autor");
        boolean isAutoRegister = CfgIsdk.f_auto_register && !"0".equals(is_playnow);
        CfgIsdk.LogCfgIsdk("Garvitia login autoRegister " + isAutoRegister);

        if (!isAutoRegister) {
            LoginActivity.startActivity(activity, null);
            return;
        }

        AccountManager.getInstance().doGuestLogin(activity, new LoginListener() {
            @Override
            public void onLoginComplete(int aErrorCode, String aMessage, Account aAccount) {
                CfgIsdk.LogCfgIsdk("Garvitia login autoRegister result " + aErrorCode + " " + aMessage);
                if (aErrorCode == 1 && aAccount != null) {
                    // AccountManager kept the result as CfgIsdk.BoilerplateAutor_; the welcome
                    // screen's continue hands it on
                    BindingAutorActivity.startActivity(activity, "toFragmentLoginContinue");
                } else {
                    LoginActivity.startActivity(activity, null);
                }
            }
        });
    }

    /**
     * The login screen itself (the login channels), with the listener kept as
     * AuthenticationListener_.
     */
    public void logincore(Activity activity, AuthenticationListener listener) {
        keep(activity);
        AuthenticationListener_ = listener;
        LoginActivity.startActivity(activity, null);
    }

    /**
     * Ends the session (GarvitiaLogoutViewController: the server logout). The listener is told at
     * once that no account is signed in (status 0, no account); an auto-register result still
     * waiting is dropped.
     */
    public void logout(Activity activity, AuthenticationListener listener) {
        keep(activity);
        CfgIsdk.BoilerplateAutor_ = null;

        GarvitiaLogoutViewController GarvitiaLogoutViewController_ = new GarvitiaLogoutViewController(activity);
        GarvitiaLogoutViewController_.setAuthenticationListener(listener);
        GarvitiaLogoutViewController_.init();

        if (listener != null) {
            listener.onAuthenticated(0, null);
        }
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region top-up and SKU details

    /**
     * Opens the top-up for the game's order. The listener is kept as TopupListener_ and hears the
     * result. With the game's top-up-activity switch the vendor chooser is TopupActivity (the order
     * in its a* extras), otherwise it is shown over the calling activity.
     */
    public void topup(Activity activity, String orderId, String serverId, String serverName, String level,
                      String characterId, String characterName, String goodsId, String goodsName,
                      String customParameters, TopupListener listener) {
        keep(activity);
        TopupListener_ = listener;

        BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
        BoilerplateMain_.Activity_ = activity;
        BoilerplateMain_.Context_ = activity;
        BoilerplateMain_.aOrderId = CfgIsdk.StringToEmpty(orderId);
        BoilerplateMain_.aServerId = CfgIsdk.StringToEmpty(serverId);
        BoilerplateMain_.aServerName = CfgIsdk.StringToEmpty(serverName);
        BoilerplateMain_.aCharacterLevel = CfgIsdk.StringToEmpty(level);
        BoilerplateMain_.aCharacterId = CfgIsdk.StringToEmpty(characterId);
        BoilerplateMain_.aCharacterName = CfgIsdk.StringToEmpty(characterName);
        BoilerplateMain_.aGoodsId = CfgIsdk.StringToEmpty(goodsId);
        BoilerplateMain_.aGoodsName = CfgIsdk.StringToEmpty(goodsName);
        BoilerplateMain_.aCustomParameters = CfgIsdk.StringToEmpty(customParameters);
        BoilerplateMain_.TopupActivity_set();

        // a new top-up: its vendors are not loaded yet
        topup_process_BoilerplateMain = BoilerplateMain_;
        topup_process_ListVendor = null;

        if (CfgIsdk.f_topup_activity) {
            TopupActivity.startActivity(activity, BoilerplateMain_);
            return;
        }

        NavigationController NavigationController_ = new NavigationController(activity);
        addNavigationController(activity, NavigationController_);

        ChooseVendorViewController viewController = new ChooseVendorViewController(activity);
        viewController.BoilerplateMain_ = BoilerplateMain.init();
        viewController.BoilerplateMain_.sGameOrderId = BoilerplateMain_.aOrderId;
        viewController.BoilerplateMain_.sServerId = BoilerplateMain_.aServerId;
        viewController.BoilerplateMain_.sServerName = BoilerplateMain_.aServerName;
        viewController.BoilerplateMain_.sCharacterId = BoilerplateMain_.aCharacterId;
        viewController.BoilerplateMain_.sInGameName = BoilerplateMain_.aCharacterName;
        viewController.BoilerplateMain_.sGoodsName = BoilerplateMain_.aGoodsName;
        viewController.setTopupListener(listener);
        viewController.setOrderId(BoilerplateMain_.aOrderId);
        viewController.setServerId(BoilerplateMain_.aServerId);
        viewController.setServerName(BoilerplateMain_.aServerName);
        viewController.setCharacterLevel(BoilerplateMain_.aCharacterLevel);
        viewController.setCharacterId(BoilerplateMain_.aCharacterId);
        viewController.setCharacterName(BoilerplateMain_.aCharacterName);
        viewController.setGoodsId(BoilerplateMain_.aGoodsId);
        viewController.setGoodsName(BoilerplateMain_.aGoodsName);
        viewController.setCustomParameters(BoilerplateMain_.aCustomParameters);
        viewController.init();
        NavigationController_.pushViewController(viewController);
    }

    public static BoilerplateMain getTopup_process_BoilerplateMain() {
        return topup_process_BoilerplateMain;
    }

    public static List<Vendor> getTopup_process_ListVendor() {
        return topup_process_ListVendor;
    }

    /**
     * Asks Google Play for the details of the game's products (R.array.game_sku_ids) through
     * PurchaseUpdatedListenerJava, which stores them under "sku334DetailsList" when the answer
     * comes. Returns what is stored now: the details of the last answer, "" before any.
     */
    public String getSkuDetails(Activity activity) {
        keep(activity);
        try {
            JSONArray ids = new JSONArray();
            for (String id : activity.getResources().getStringArray(R.array.game_sku_ids)) {
                ids.put(id);
            }
            PurchaseUpdatedListenerJava PurchaseUpdatedListenerJava_ = new PurchaseUpdatedListenerJava();
            PurchaseUpdatedListenerJava_.Activity_ = activity;
            PurchaseUpdatedListenerJava_.JSONArray_ = ids;
            PurchaseUpdatedListenerJava_.getData();
        } catch (Exception e) {
            ILog.e(TAG, "getSkuDetails " + e);
        }
        return CfgIsdk.setget_preference_str("", activity, CfgIsdk.get_id, "sku334DetailsList");
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region SDK screens

    public void bindAccount(Activity activity) {
        keep(activity);
        bindAccountStatic(activity);
    }

    /**
     * Opens the bind account screen. Any context will do (the floating button's service too).
     */
    public static void bindAccountStatic(Context context) {
        BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
        BoilerplateMain_.isBinding = true;
        BindingActivity.startActivity(context, BoilerplateMain_);
    }

    public void openProfile(Activity activity) {
        keep(activity);
        openProfileStatic(activity);
    }

    public static void openProfileStatic(Context context) {
        ProfileActivity.startActivity(context, BoilerplateMain.init());
    }

    public void openCS(Activity activity) {
        keep(activity);
        openCSStatic(activity);
    }

    /**
     * The customer service page of this game, in WebviewActivity.
     */
    public static void openCSStatic(Context context) {
        openWebview(context, RequestFactory.CUSTOMER_SERVICE_URL);
    }

    public void openEvent(Activity activity) {
        keep(activity);
        openEventStatic(activity);
    }

    /**
     * The event page of this game, in WebviewActivity.
     */
    public static void openEventStatic(Context context) {
        openWebview(context, RequestFactory.EVENT_URL);
    }

    /**
     * The Nimo TV page of this game, in WebviewActivity (the user settings' nimo layout).
     */
    public void openNimo(Activity activity) {
        keep(activity);
        openWebview(activity, RequestFactory.NIMO_URL);
    }

    /**
     * Opens the server's page at path followed by the game id.
     */
    static void openWebview(Context context, String path) {
        BoilerplateMain BoilerplateMain_ = BoilerplateMain.init();
        BoilerplateMain_.url_api = CfgIsdk.strApiMakerWebview(path + StringResourceReader.getGameId(context));
        CfgIsdk.LogCfgIsdk("Garvitia openWebview " + BoilerplateMain_.url_api);
        WebviewActivity.startActivity(context, BoilerplateMain_);
    }

    /**
     * The game center: bind, profile, customer service and event.
     */
    public static void doUserSetting(Activity activity) {
        keep(activity);
        UserSettingActivity.startActivity(activity, "");
    }

    /**
     * Shows the floating button (FloatingActionService) over the game.
     */
    public void showFloatingAction(Activity activity) {
        keep(activity);
        FloatingActionService.showFloatingAction_service(activity);
    }

    /**
     * The floating entry a login opens.
     */
    public void openBanner(Activity activity) {
        showFloatingAction(activity);
    }

    /**
     * Shares the image file at path on Facebook (FacebookSharedController): a missing file shows
     * "<path> not found".
     */
    public void facebookShared(Activity activity, String path) {
        keep(activity);
        try {
            // The controller has no view of its own: it acts in init, so it is not pushed.
            FacebookSharedController FacebookSharedController_ = new FacebookSharedController(activity);
            FacebookSharedController_.setAuthenticationListener(AuthenticationListener_);
            FacebookSharedController_.setFilename(path);
            FacebookSharedController_.init();
        } catch (Exception e) {
            ILog.e(TAG, "facebookShared " + e);
        }
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region tracking

    /**
     * Sends the game's character detail (BoilerplateUserDetail.user_detail built its form) to the
     * server; the post runs off the main thread.
     */
    public static void user_detail(Activity activity, BoilerplateUserDetail BoilerplateUserDetail_) {
        keep(activity);
        AccountManager.getInstance().doUserDetail(activity, BoilerplateUserDetail_, new RequestListener() {
            @Override
            public void onRequestComplete(int aResultCode, String aResultMessage) {
                CfgIsdk.LogCfgIsdk("Garvitia user_detail " + aResultCode + " " + aResultMessage);
            }
        });
    }

    /**
     * Sends an Adjust event, while the game's switches let the SDK send them.
     */
    public static void AdjustEvent(String token) {
        if (!CfgIsdk.f_adjust_event_internal_sdk) {
            CfgIsdk.LogCfgIsdk("Garvitia AdjustEvent off " + token);
            return;
        }
        Adjust.trackEvent(new com.adjust.sdk.AdjustEvent(token));
    }

    /**
     * Keeps the install tracker's app guid and whether it logs. No tracker library is in this
     * build, so the settings are only kept and logged.
     */
    public static void trackerInit(Activity activity, boolean isLog, String guid) {
        keep(activity);
        trackerGuid_ = CfgIsdk.StringToEmpty(guid);
        isTrackerLog_ = isLog;
        if (TextUtils.isEmpty(trackerGuid_)) {
            ILog.e(TAG, "trackerInit without app guid");
            return;
        }
        CfgIsdk.LogCfgIsdk("Garvitia trackerInit " + trackerGuid_ + " log " + isTrackerLog_);
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region navigation controllers

    void addNavigationController(Activity activity, NavigationController navigationController) {
        mNavigatorList.add(navigationController);
        mNavigatorActivityList.add(activity);
    }

    /**
     * Called by a NavigationController whose screens are all gone.
     */
    public void removeNavigationController(NavigationController navigationController) {
        int i = mNavigatorList.indexOf(navigationController);
        if (i < 0) {
            return;
        }
        mNavigatorList.remove(i);
        mNavigatorActivityList.remove(i);
    }

    /**
     * The navigation controllers lying on the activity, oldest first.
     */
    List<NavigationController> navigationControllers(Activity activity) {
        List<NavigationController> list = new ArrayList<NavigationController>();
        for (int i = 0; i < mNavigatorList.size(); i++) {
            if (activity == null || mNavigatorActivityList.get(i) == activity) {
                list.add(mNavigatorList.get(i));
            }
        }
        return list;
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region activity lifecycle

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        keep(activity);
        setTimeReportState(activity, "onCreate");
    }

    public void onStart(Activity activity) {
        keep(activity);
        try {
            GGUtils.getInstance(activity).onStart();
        } catch (Throwable e) {
            ILog.e(TAG, "onStart GGUtils " + e);
        }
    }

    public void onResume(Activity activity) {
        keep(activity);
        setTimeReportState(activity, "onResume");
    }

    public void onPause(Activity activity) {
        setTimeReportState(activity, "onPause");
    }

    public void onStop(Activity activity) {
        try {
            GGUtils.getInstance(activity).onStop();
        } catch (Throwable e) {
            ILog.e(TAG, "onStop GGUtils " + e);
        }
    }

    /**
     * The activity's screens are dropped, and it is no longer Activity_.
     */
    public void onDestroy(Activity activity) {
        setTimeReportState(activity, "onDestroy");
        if (activity != null && !CfgIsdk.f_noService_timeReport) {
            ServiceTimeReport.StopService(activity);
        }
        for (int i = mNavigatorList.size() - 1; i >= 0; i--) {
            if (mNavigatorActivityList.get(i) == activity) {
                mNavigatorList.remove(i);
                mNavigatorActivityList.remove(i);
            }
        }
        if (Activity_ == activity) {
            Activity_ = null;
        }
    }

    /**
     * The time report (ServiceTimeReport, while the game's switches run it) records how long the
     * game spends in each state: the state is kept under "st747ew" and the service started once.
     */
    void setTimeReportState(Activity activity, String state) {
        if (activity == null || CfgIsdk.f_noService_timeReport) {
            return;
        }
        CfgIsdk.setget_preference_str(state, activity, CfgIsdk.set_id, "st747ew");
        if (!"onDestroy".equals(state)) {
            ServiceTimeReport.StartServiceOne(activity);
        }
    }

    /**
     * True when a screen Garvitia shows over the foreground activity took the back press.
     */
    public boolean onBackPressed() {
        List<NavigationController> list = navigationControllers(Activity_);
        if (list.isEmpty()) {
            return false;
        }
        return list.get(list.size() - 1).onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (NavigationController navigationController : navigationControllers(Activity_)) {
            navigationController.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Results go to the Facebook and Google sign-in (Google's own request codes 1001 and 1002) and
     * to the screens lying on the activity.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        keep(activity);
        CfgIsdk.LogCfgIsdk("Garvitia onActivityResult " + requestCode + " " + resultCode);
        try {
            FBUtils.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            ILog.e(TAG, "onActivityResult FBUtils " + e);
        }
        if (requestCode == 1001 || requestCode == 1002) {
            try {
                GGUtils.getInstance(activity).onActivityResult(requestCode, resultCode, data);
            } catch (Throwable e) {
                ILog.e(TAG, "onActivityResult GGUtils " + e);
            }
        }
        for (NavigationController navigationController : navigationControllers(activity)) {
            navigationController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A request that came back with every permission granted is a fresh permission (see
     * isFreshPermission).
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        keep(activity);
        boolean isGranted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                }
            }
        }
        CfgIsdk.LogCfgIsdk("Garvitia onRequestPermissionsResult " + requestCode + " granted " + isGranted);
        if (isGranted) {
            isFreshPermission = true;
        }
    }
    //endregion
    //----------------------------------------------------------------------------------------------
}
