/*
 * Log tag constants. GameTrackApply, PayReqTask and PlugnSdk write all their log lines under TAG.
 */
package com.talletra.sdk;

public class TAGCode {

    /**
     *  tag code code 标识
     * */
    public static final String TAG = "TestOut";

    public static final String TAG_PICPHOTO = "PicPhoto";

    public static final String TAG_TRACK = "Track";

    public static final String TAG_WEBVIEW = "WebView";

}
