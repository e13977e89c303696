package com.garvitia.android.common;

import android.util.Log;

import custom.CfgIsdk;

/**
 * The SDK's log. Debug lines are written only while the SDK trace log is on (CfgIsdk.f_show_logx);
 * errors are always written. A null message is logged as "null".
 */
public class ILog {

    public static void d(String tag, String message) {
        if (!CfgIsdk.f_show_logx) {
            return;
        }
        Log.d(String.valueOf(tag), String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(String.valueOf(tag), String.valueOf(message));
    }
}
