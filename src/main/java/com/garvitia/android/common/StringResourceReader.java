package com.garvitia.android.common;

import android.content.Context;

import com.garvitia.android.R;

import custom.CfgIsdk;

/**
 * Reads the game's SDK settings from the string resources: the game id, the SDK key and the
 * Google web client id (the server client id Google sign-in asks an id token for). Without a
 * context the application context CfgIsdk keeps is used.
 */
public class StringResourceReader {

    public static String getGameId(Context context) {
        return read(context, R.string.game_id);
    }

    public static String getSdkKey(Context context) {
        return read(context, R.string.sdk_key);
    }

    public static String getGoogleWebClientId(Context context) {
        return read(context, R.string.google_web_client_id);
    }

    static String read(Context context, int resId) {
        if (context == null) {
            return CfgIsdk.getStringXML(resId);
        }
        return context.getString(resId);
    }
}
