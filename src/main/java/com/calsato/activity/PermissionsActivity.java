package com.calsato.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks the system for the permissions in its intent and closes with PERMISSIONS_GRANTED when all
 * are granted, PERMISSIONS_DENIED otherwise. It shows nothing of its own: the explanation comes
 * before it (TipActivity) and the app-settings prompt after a denial comes from PermissionsPlug.
 */
public class PermissionsActivity extends FragmentActivity {

    public static final int PERMISSIONS_GRANTED = Activity.RESULT_OK;
    public static final int PERMISSIONS_DENIED = Activity.RESULT_FIRST_USER;

    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.calsato.activity.permission.extra_permission";
    private static final String STATE_ASKED = "asked";

    private String[] permissions_;
    /** The system request is made once; a recreated activity waits for its answer instead. */
    private boolean asked_ = false;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions_ = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (savedInstanceState != null) {
            asked_ = savedInstanceState.getBoolean(STATE_ASKED, false);
        }
        if (permissions_ == null || permissions_.length == 0) {
            Log.e("PermissionsActivity", "started without permissions");
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFinishing() || asked_) {
            return;
        }
        if (new PermissionsChecker(this).lacksPermissions(permissions_)) {
            asked_ = true;
            ActivityCompat.requestPermissions(this, permissions_, PERMISSION_REQUEST_CODE);
        } else {
            allPermissionsGranted();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ASKED, asked_);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        if (hasAllPermissionsGranted(grantResults)) {
            allPermissionsGranted();
        } else {
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    /** An empty answer (the request was interrupted) counts as a denial. */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
