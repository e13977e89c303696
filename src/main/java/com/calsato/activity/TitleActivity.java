/*
 * Shows a fixed Indonesian-language explanation of why storage access is wanted, with a single
 * confirm button that closes this activity and starts the permission request through
 * PermissionsPlug. Unlike TipActivity it takes no title, message or code, so callers cannot change
 * its text or its action.
 */
package com.calsato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

public class TitleActivity extends FragmentActivity {

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TitleActivity.class);
        intent.putExtra("", "");
        // The caller's requestCode is used only for the result delivered back to that caller; this
        // activity never reads it.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        showMissingPermissionDialog();
    }


    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Untuk pengalaman bermain yang lebih baik, harap izinkan akses berikut:");
        builder.setMessage("Izinkan Akses Baca Data\nMenyimpan data terkait akun dan sandi, untuk mempercepat proses login ke permainan, dipakai juga untuk menyimpan dan membaca gambar saat screenshot dan profil poto.");
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm is the only button, and like TipActivity it starts the request from this
                // activity while it is finishing.
                finish();
                PermissionsPlug.getInstance().startPermissionsActivity(TitleActivity.this);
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
