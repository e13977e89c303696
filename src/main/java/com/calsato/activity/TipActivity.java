/*
 * Shows one alert dialog built from the title, message and request code a caller passes in, then
 * closes itself. The positive button finishes the activity and, depending on the code, either
 * starts the permission request or opens app settings through PermissionsPlug. Any other code just
 * closes it.
 */
package com.calsato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.garvitia.android.legendanaga.R;

public class TipActivity extends FragmentActivity {
    private String titleString;
    private String tipMessage;
    private int tipRequestCode;

    /**
     * The request code travels both as the "code" extra, read back in onCreate, and as the request
     * code that the caller's onActivityResult receives.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String title, String message) {
        Intent intent = new Intent(activity, TipActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("code", requestCode);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        titleString = intent.getStringExtra("title");
        tipMessage = intent.getStringExtra("message");
        // getInt returns 0 when "code" is missing; 0 matches neither constant, so confirm then
        // only closes the tip.
        tipRequestCode = intent.getExtras().getInt("code");
        showMissingPermissionDialog();
    }



    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleString);
        builder.setMessage(tipMessage);
        // 拒绝, 关闭当前页面
        builder.setNegativeButton(R.string.Pmt_fale, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the tip without touching any PermissionsPlug state.
                finish();
            }
        });

        builder.setPositiveButton(R.string.Pmt_true, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish only schedules the close, so TipActivity.this can still launch the
                // permission activity below.
                finish();
                if (tipRequestCode == PermissionsPlug.REQUEST_PERMISSION_TITLE) {
                    PermissionsPlug.getInstance().startPermissionsActivity(TipActivity.this);
                }
                if (tipRequestCode == PermissionsPlug.REQUEST_CODE_WRITE_EXTERNAL_TIP) {
                    PermissionsPlug.getInstance().startAppSettings();
                }
            }
        });

        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
