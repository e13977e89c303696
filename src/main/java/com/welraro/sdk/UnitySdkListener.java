package com.welraro.sdk;

import android.util.Log;

import com.melvalin.hayry2.UnityAndroidSever;

/**
 * What FkSdk tells the game. Every call ends in UnityAndroidSever.sendCallback(func, data), which
 * sends {"func","data"} to SDK_CALL_BACK/CallUnity. A login result goes as func "login" with the
 * result JSON, a logout as func "logout" with no data.
 */
public class UnitySdkListener {

    public static final String FUNC_LOGIN = "login";
    public static final String FUNC_LOGOUT = "logout";

    private static final String TAG = "FkSdk";

    private final UnityAndroidSever UnityAndroidSever_;

    public UnitySdkListener(UnityAndroidSever activity) {
        this.UnityAndroidSever_ = activity;
    }

    public void CallUnity(String fun, String data) {
        Log.d(TAG, "CallUnity " + fun + " " + data);
        UnityAndroidSever_.sendCallback(fun, data);
    }

    public void sendCallback(String fun, String data) {
        Log.d(TAG, "sendCallback " + fun + " " + data);
        UnityAndroidSever_.sendCallback(fun, data);
    }

    public void onLoginResult(String json) {
        Log.d(TAG, "onLoginResult " + json);
        UnityAndroidSever_.sendCallback(FUNC_LOGIN, json);
    }

    public void onLogout() {
        Log.d(TAG, "onLogout");
        UnityAndroidSever_.sendCallback(FUNC_LOGOUT, "");
    }
}
