package com.welraro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel layer between the game's activity and the SDK plug. The activity hands it its
 * lifecycle (passed on to the ActivityCallbackAdapter the plug registers), and the plug hands it
 * what the game must hear (passed on to the UnitySdkListener the activity registers).
 */
public class FkSdk {

    private static final String TAG = "FkSdk";

    private static FkSdk instance;

    private Application Application_;
    private Activity Activity_;
    private UnitySdkListener UnitySdkListener_;
    private ActivityCallbackAdapter ActivityCallbackAdapter_;
    private PlugToken PlugToken_;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FkSdk getInstance() {
        if (instance == null) {
            instance = new FkSdk();
        }
        return instance;
    }

    private FkSdk() {
    }

    /** Application.onCreate: the process starts, before any activity. */
    public void onAppCreate(Application application) {
        Application_ = application;
        Log.d(TAG, "onAppCreate " + application.getPackageName());
    }

    /** The game's activity; getContext returns it from now on. */
    public void init(Activity activity) {
        Activity_ = activity;
        if (Application_ == null) {
            Application_ = activity.getApplication();
        }
        Log.d(TAG, "init " + activity.getClass().getName());
    }

    public Activity getContext() {
        return Activity_;
    }

    public void setSDKListener(UnitySdkListener listener) {
        UnitySdkListener_ = listener;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        ActivityCallbackAdapter_ = callback;
    }

    /** Runs now when called on the main thread, else posts to the main looper. */
    public void runOnMainThread(Runnable runnable) {
        if (Activity_ != null) {
            Activity_.runOnUiThread(runnable);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /* ---------- to the game ---------- */

    public void CallUnity(String fun, String data) {
        if (UnitySdkListener_ == null) {
            Log.w(TAG, "CallUnity without a listener, dropped: " + fun);
            return;
        }
        UnitySdkListener_.CallUnity(fun, data);
    }

    public void sendCallback(String fun, String data) {
        if (UnitySdkListener_ == null) {
            Log.w(TAG, "sendCallback without a listener, dropped: " + fun);
            return;
        }
        UnitySdkListener_.sendCallback(fun, data);
    }

    /**
     * The login result JSON ({"userId","userName"}). Its userId becomes the plug token's user
     * before the game hears the result.
     */
    public void onLoginResult(String json) {
        String userId = null;
        try {
            userId = new JSONObject(json).getString("userId");
        } catch (JSONException e) {
            Log.e(TAG, "onLoginResult without userId: " + e);
        }
        PlugToken_ = userId == null ? null : new PlugToken(userId);
        if (UnitySdkListener_ == null) {
            Log.w(TAG, "onLoginResult without a listener, dropped");
            return;
        }
        UnitySdkListener_.onLoginResult(json);
    }

    /** The user is gone: the plug token is dropped and the game told. */
    public void onLogout() {
        PlugToken_ = null;
        if (UnitySdkListener_ == null) {
            Log.w(TAG, "onLogout without a listener, dropped");
            return;
        }
        UnitySdkListener_.onLogout();
    }

    /** The signed-in user, or null before a login result and after a logout. */
    public PlugToken getPlugToken() {
        return PlugToken_;
    }

    public String getAndroidID() {
        Context context = Activity_ != null ? Activity_ : Application_;
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /* ---------- from the activity ---------- */

    public void onCreate() {
        if (ActivityCallbackAdapter_ != null) {
            ActivityCallbackAdapter_.onCreate();
        }
    }

    public void onStart() {
        if (ActivityCallbackAdapter_ != null) {
            ActivityCallbackAdapter_.onStart();
        }
    }

    public void onResume() {
        if (ActivityCallbackAdapter_ != null) {
            ActivityCallbackAdapter_.onResume();
        }
    }

    public void onPause() {
        if (ActivityCallbackAdapter_ != null) {
            ActivityCallbackAdapter_.onPause();
        }
    }

    public void onStop() {
        if (ActivityCallbackAdapter_ != null) {
            ActivityCallbackAdapter_.onStop();
        }
    }

    public void onDestroy() {
        if (ActivityCallbackAdapter_ != null) {
            ActivityCallbackAdapter_.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ActivityCallbackAdapter_ != null) {
            ActivityCallbackAdapter_.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (ActivityCallbackAdapter_ != null) {
            ActivityCallbackAdapter_.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
