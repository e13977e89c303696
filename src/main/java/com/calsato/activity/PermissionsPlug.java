/*
 * Runs a two-stage prompt for the external-storage write permission for one host activity, through
 * a single lazily created instance. PermissionsInit must run first, since it sets the activity and
 * checker that the other methods dereference. checkEdition first shows a TipActivity explanation
 * whose confirm button starts PermissionsActivity. When the host passes that tip's result to
 * onActivityResultPlug and the permission is still missing with no rationale to show,
 * myCheckEdition flips, and the next checkEdition offers a tip whose confirm button opens the app
 * settings page.
 */
package com.calsato.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.talletra.sdk.PlugnSdk;
import com.garvitia.android.legendanaga.R;
import com.other.tool.OtherTool;
import com.welraro.sdk.FkSdk;

public class PermissionsPlug {
    private static PermissionsPlug instance;
    public static final int REQUEST_CODE_WRITE_EXTERNAL_TIP = 657;
    public static final int REQUEST_CODE_WRITE_EXTERNAL = 658;
    public static final int REQUEST_PERMISSION_TITLE = 659;
    private boolean myWRITE_EXTERNAL_STORAGE = false;
    /**
     * Starts false and is set true only in onActivityResultPlug; nothing here resets it, so once
     * it is set every later checkEdition goes straight to the settings tip.
     */
    private boolean myCheckEdition = false;
    private static final String PACKAGE_URL_SCHEME = "package:";
    private PermissionsChecker mChecker;
    private String[] sdkPermissionArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity contextActivity;
    private String dataMsg;


    public static PermissionsPlug getInstance() {
        if (instance == null) {
            instance = new PermissionsPlug();
        }
        return instance;
    }


    public void PermissionsInit(Activity activity) {
        this.contextActivity = activity;
        mChecker = new PermissionsChecker(activity);
    }


    public Activity getActivity() {
        return contextActivity;
    }

    public void callUnity() {
        FkSdk.getInstance().sendCallback("permission", "success");

    }

    public void request_CAMERA(String imageExt) {
        dataMsg = imageExt;
        PlugnSdk.getInstance().gamePicPhoto(dataMsg);

    }


    public void onActivityPermissionsPlug(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    public void checkEdition() {
        // Does nothing when the permission is already granted; on the first-stage path the message
        // is two string resources joined by a newline.
        if (mChecker.lacksPermissions(sdkPermissionArray)) {
            if (!myCheckEdition) {
                TipActivity.startActivityForResult(contextActivity, REQUEST_PERMISSION_TITLE, returnXmlData(R.string.Pmt_First_Title), returnXmlData(R.string.Pmt_First_Message) + "\n" + returnXmlData(R.string.Pmt_Seconed_Message));
            } else if (myCheckEdition) {
                TipActivity.startActivityForResult(contextActivity, REQUEST_CODE_WRITE_EXTERNAL_TIP, returnXmlData(R.string.Pmt_Tip), returnXmlData(R.string.Pmt_AppSettings));

            }
        }
    }


    public void startPermissionsActivity(Activity activity) {
        PermissionsActivity.startActivityForResult(activity, REQUEST_CODE_WRITE_EXTERNAL, sdkPermissionArray);
    }

    public void onActivityResultPlug(Activity activity, int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_PERMISSION_TITLE) {
            if (mChecker.lacksPermissions(sdkPermissionArray)) {
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again, so a permission still missing at that point switches
                // checkEdition to its settings branch.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(contextActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    myCheckEdition = true;
                }
            }
        }

    }


    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI is "package:" followed by this app's package name, so the settings screen opens
        // on this app's own details page.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + contextActivity.getPackageName()));
        contextActivity.startActivity(intent);
    }

    public String returnXmlData(int xid) {
        return OtherTool.getXmlString(contextActivity, xid);
    }


    public void restartApp() {
        Intent intent = contextActivity.getPackageManager().getLaunchIntentForPackage(contextActivity.getPackageName());
        contextActivity.startActivity(intent);
    }


    private void restartAppClearTop() {
        Intent intent = contextActivity.getPackageManager().getLaunchIntentForPackage(contextActivity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contextActivity.startActivity(intent);
    }
}
