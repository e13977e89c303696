package com.welraro.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game activity's lifecycle as FkSdk hands it on. Every hook does nothing here; a plug
 * (PlugnSdk) overrides the ones it needs and registers itself with FkSdk.setActivityCallback.
 */
public class ActivityCallbackAdapter {

    public void onCreate() {
        // nothing by default
    }

    public void onStart() {
        // nothing by default
    }

    public void onResume() {
        // nothing by default
    }

    public void onPause() {
        // nothing by default
    }

    public void onStop() {
        // nothing by default
    }

    public void onDestroy() {
        // nothing by default
    }

    public void onBackPressed() {
        // nothing by default
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // nothing by default
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing by default
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // nothing by default
    }
}
