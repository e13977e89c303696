package custom;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import Boilerplate.BoilerplateRncryptor;

import com.garvitia.android.R;

import org.json.JSONArray;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The SDK's settings and helpers. It extends this game's switch set (GameHRS), so CfgIsdk.f_*
 * reads the game's statics; the switches the game sets do not hold are declared here. Every helper
 * is static, and CfgIsdk_ is the shared instance that c()/cfg() hand out.
 *
 * Helpers that need resources use an application context. Garvitia.InitApplication hands it over
 * through setContext; any helper that is given a Context or Activity keeps it too when none is set.
 */
public class CfgIsdk extends GameHRS {
    static final String logclass = "CfgIsdk  ";

    /**
     * The shared instance every c()/cfg() returns.
     */
    public static final CfgIsdk CfgIsdk_ = new CfgIsdk();

    //----------------------------------------------------------------------------------------------
    //region switches the game classes do not declare (default off)
    public static boolean f_alert_activity = false;          // messages as AlertActivity instead of the status popup
    public static boolean f_login_activity = false;          // login-activity trace logs
    public static boolean f_noLoading_binding = false;
    public static boolean f_get_purchase_detail = false;
    public static boolean f_is_sandbox = false;              // sends "sandbox"=1 with the device form
    public static boolean f_floating_service_test = false;
    public static boolean f_activity_login_crash = false;
    public static boolean f_binding_after_playnow = false;
    public static boolean f_l3k_mode_autor = false;
    public static boolean f_topup_activity_close = false;
    public static boolean f_auto_register_data = false;
    public static String f_sp_mod_str = "";

    public static boolean testWebview = false;
    public static boolean testWebview_cache = false;

    /**
     * A canned bind reply (DevActivity's binding test). Empty means the server answers.
     */
    public static String str_bindingTest = "";

    public static boolean isAlertActivityTryAgain = false;
    public static boolean isBackNotificationPermissionActivity = false;
    public static int payment_state = 0;

    /**
     * The auto-register login result waiting to be forwarded; null while there is none.
     */
    public static BoilerplateAutor BoilerplateAutor_ = null;
    //endregion
    //----------------------------------------------------------------------------------------------

    /**
     * Modes of setget_preference_str.
     */
    public static final int set_id = 1;
    public static final int get_id = 2;

    static final String PREFERENCE_NAME = "CfgIsdk_preference";
    static final String TAG = "CfgIsdk";
    static final String TAG_U = "CfgIsdk_u";

    private static Context Context_ = null;

    //----------------------------------------------------------------------------------------------
    //region context
    /**
     * Keeps the application context for the resource helpers. Called from
     * Garvitia.InitApplication; a null argument is ignored.
     */
    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        Context_ = app != null ? app : context;
    }

    /**
     * Keeps the given context only while none is set.
     */
    static void keepContext(Context context) {
        if (Context_ == null) {
            setContext(context);
        }
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region log
    /**
     * SDK trace log, written only while f_show_logx is on.
     */
    public static void LogCfgIsdk(String message) {
        if (!f_show_logx) {
            return;
        }
        Log.d(TAG, String.valueOf(message));
    }

    /**
     * Usage log, always written.
     */
    public static void logu(String message) {
        Log.d(TAG_U, String.valueOf(message));
    }

    /**
     * Writes a note of this build's settings to the trace log, for bug reports.
     */
    public static void bug_note() {
        LogCfgIsdk(logclass + "bug_note " + str_code_sdk
                + " api " + strApiMakerWebview("")
                + " alert_activity " + f_alert_activity
                + " auto_register " + f_auto_register
                + " noService_timeReport " + f_noService_timeReport
                + " sandbox " + f_is_sandbox
                + " language " + get_sdk_language()
                + " context " + (Context_ != null));
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region strings and preferences
    /**
     * set_id stores value under key and returns it. get_id returns the value stored under key, even
     * an empty one, and the given value when the key was never stored. Without any context the
     * given value comes back unchanged.
     */
    public static String setget_preference_str(String value, Context context, int mode, String key) {
        keepContext(context);
        Context ctx = context != null ? context : Context_;
        if (ctx == null || key == null) {
            return value;
        }
        SharedPreferences preferences = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (mode == set_id) {
            preferences.edit().putString(key, value).apply();
            return value;
        }
        if (preferences.contains(key)) {
            return preferences.getString(key, value);
        }
        return value;
    }

    /**
     * The string resource resId from the kept context; "" when there is no context or no such
     * string.
     */
    public static String getStringXML(int resId) {
        if (Context_ == null) {
            return "";
        }
        try {
            return Context_.getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    public static String StringToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * The SDK language as an ISO code. The game's translation switches decide first (cn over
     * thailand over russian, as the screens order them); otherwise the device language.
     */
    public static String get_sdk_language() {
        if (f_cn_translation) {
            return getStringXML(R.string.language_chinese_iso_code);
        }
        if (f_garvitia_thailand) {
            return getStringXML(R.string.language_thailand_iso_code);
        }
        if (f_russian_translation_ifun) {
            return getStringXML(R.string.language_russian_iso_code);
        }
        String language = Locale.getDefault().getLanguage();
        // Android still reports some languages by their old codes.
        if ("in".equals(language)) {
            language = "id";
        }
        return StringToEmpty(language);
    }

    /**
     * A game-provided layout named "fragment_login_garvitia_game" replacing the SDK's login
     * fragment layout; 0 when the game has none.
     */
    public static int getView_FragmentLoginGarvitia() {
        return getLayoutOverride("fragment_login_garvitia_game");
    }

    /**
     * A game-provided layout named "fragment_account_choose_game" replacing the account-choice
     * layout; 0 when the game has none.
     */
    public static int getView_FragmentAccountChoose() {
        return getLayoutOverride("fragment_account_choose_game");
    }

    static int getLayoutOverride(String name) {
        if (Context_ == null) {
            return 0;
        }
        try {
            return Context_.getResources().getIdentifier(name, "layout", Context_.getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Converts a JSON array of millisecond timestamps into one of whole seconds, e.g.
     * "[1500000000123]" gives "[1500000000]". Empty or unparsable input gives "".
     */
    public static String jsonArray_timeConvert(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            JSONArray in = new JSONArray(str);
            JSONArray out = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                out.put(in.getLong(i) / 1000L);
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region api addresses
    /**
     * The SDK server base (R.string.sdk_api_url) followed by path. A full http(s) address is
     * returned as it is.
     */
    public static String strApiMakerWebview(String path) {
        return joinUrl(getStringXML(R.string.sdk_api_url), path);
    }

    /**
     * Same as strApiMakerWebview, with the base read through the given context (a service's own).
     * n is the caller's tag, written to the trace log.
     */
    public static String strApiMakerManual(Context context, String path, int n) {
        keepContext(context);
        String base = "";
        try {
            if (context != null) {
                base = context.getString(R.string.sdk_api_url);
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(base)) {
            base = getStringXML(R.string.sdk_api_url);
        }
        String url = joinUrl(base, path);
        LogCfgIsdk(logclass + "strApiMakerManual " + n + " " + url);
        return url;
    }

    static String joinUrl(String base, String path) {
        base = StringToEmpty(base);
        path = StringToEmpty(path);
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.isEmpty() && !path.isEmpty() && !base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        return base + path;
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region device
    /**
     * The device's ANDROID_ID, "" when unknown.
     */
    public static String did(Context context) {
        keepContext(context);
        Context ctx = context != null ? context : Context_;
        if (ctx == null) {
            return "";
        }
        try {
            return StringToEmpty(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random id made once per installation and kept in the preferences.
     */
    public static String uuid() {
        String stored = setget_preference_str("", null, get_id, "duid5539uuid");
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        return setget_preference_str(UUID.randomUUID().toString(), null, set_id, "duid5539uuid");
    }

    /**
     * The hardware serial where the platform gives it, else Build.SERIAL; "" when unknown.
     */
    @SuppressWarnings("deprecation")
    public static String dsn() {
        String serial = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            serial = Build.SERIAL;
        }
        return StringToEmpty(serial);
    }

    /**
     * The full display size, system bars included. Falls back to the usable size.
     */
    @SuppressWarnings("deprecation")
    public static DisplayMetrics getDisplayMetricsRaw(Context context) {
        keepContext(context);
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } catch (Exception e) {
            try {
                metrics.setTo(context.getResources().getDisplayMetrics());
            } catch (Exception e2) {
            }
        }
        return metrics;
    }

    /**
     * True when a service of that class runs in this app.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        keepContext(context);
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
            if (services == null) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && serviceClass.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region screen
    /**
     * Records the screen's current orientation (an ActivityInfo.SCREEN_ORIENTATION_* value, e.g. 8
     * for reverse landscape) under "rota342fees" for the floating button, then locks the activity
     * to it. f_landscape_only turns a portrait orientation into landscape and always applies;
     * otherwise f_screenorientation_disabled leaves the activity as it is.
     */
    @SuppressWarnings("deprecation")
    public static void screenorientation(Activity activity) {
        if (activity == null) {
            return;
        }
        keepContext(activity);
        try {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            boolean reverse = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
            int requested;
            if (landscape) {
                requested = reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                requested = reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            if (f_landscape_only && !landscape) {
                requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            setget_preference_str(String.valueOf(requested), activity, set_id, "rota342fees");
            if (f_landscape_only || !f_screenorientation_disabled) {
                activity.setRequestedOrientation(requested);
            }
        } catch (Exception e) {
            LogCfgIsdk(logclass + "screenorientation E " + e);
        }
    }

    /**
     * No title, no status bar, and the navigation bar hidden until swiped in. Call it before
     * setContentView.
     */
    @SuppressWarnings("deprecation")
    public static void fullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        }
        try {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } catch (Exception e) {
            LogCfgIsdk(logclass + "fullScreen E " + e);
        }
    }

    /**
     * A short toast, shown on the main thread whatever thread calls.
     */
    public static void showToastShort(final Context context, final String text) {
        if (context == null) {
            return;
        }
        keepContext(context);
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
    //endregion
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    //region ads report
    /**
     * The ads toasts are diagnostics: shown while the SDK log switch (f_show_logx) is on.
     */
    public static boolean isAdsToast() {
        return f_show_logx;
    }

    /**
     * The waiting toast is shown only while the next ad time that AdsReport.setNextAds stored
     * ("inte33222rval_ads_next") is still ahead.
     */
    public static boolean isAdsToastWaiting() {
        try {
            String next = setget_preference_str("", null, get_id, "inte33222rval_ads_next");
            return !TextUtils.isEmpty(next) && Long.parseLong(next) > System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The RNCryptor password of the ads report: the game's SDK key (R.string.sdk_key), which the
     * server decrypts with.
     */
    public static String getPasswordAPIrncId(Activity activity) {
        keepContext(activity);
        try {
            if (activity != null) {
                return activity.getString(R.string.sdk_key);
            }
        } catch (Exception e) {
        }
        return getStringXML(R.string.sdk_key);
    }

    /**
     * Encrypts str with password (RNCryptor) off the main thread; the encrypted text arrives in
     * callback.onSuccessSdk(micro.response).
     */
    public static void getRncryptor(InterfaceCallbackSdkMicro callback, String str, String password) {
        BoilerplateRncryptor BoilerplateRncryptor_ = BoilerplateRncryptor.init();
        BoilerplateRncryptor_.isDecrypt = false;
        BoilerplateRncryptor_.str = StringToEmpty(str);
        BoilerplateRncryptor_.password = StringToEmpty(password);
        BoilerplateRncryptor_.InterfaceCallbackSdk_ = callback;
        // Its own pool thread, so a running countdown task on the serial executor cannot hold it.
        LibRncryptorAsync.init(BoilerplateRncryptor_).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
    //endregion
    //----------------------------------------------------------------------------------------------
}
