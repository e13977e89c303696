/*
 * Shares one image file through the Facebook share dialog as soon as init runs; the controller
 * builds no layout of its own. setFilename must be called before init, because init builds a File
 * from it. If the dialog cannot show photo content, init opens a store page for the Facebook app
 * and shows a localised toast. A missing file gives a toast naming the path.
 */
package com.garvitia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.garvitia.android.R;
import com.garvitia.android.controller.listener.AuthenticationListener;

import custom.CfgIsdk;

import java.io.File;

public class FacebookSharedController extends ViewController {
    private final String TAG = "Indo.ILCVC";

    private AuthenticationListener mListener;

    private String filename;

    public FacebookSharedController(Activity activity) {
        super(activity);
    }

    public AuthenticationListener getAuthenticationListener() {
        return mListener;
    }

    public void setAuthenticationListener(AuthenticationListener pListener) {
        mListener = pListener;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public void init() {
        File file = new File(filename);

        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();

            ShareDialog shareDialog = new ShareDialog(mActivity);
            // canShow checks whether the dialog can present photo content on this device; the
            // store page is the fallback.
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                shareDialog.show(content);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
                mActivity.startActivity(intent);

                // The flags are checked in order, and a later true flag overrides an earlier one.
                // With several flags set, the Thailand string wins over Russian, which wins over
                // Chinese.
                int msgId = R.string.facebook_installation;

                if (CfgIsdk.f_cn_translation) {
                    msgId = R.string.facebook_installation_cn;
                }

                if (CfgIsdk.f_russian_translation_ifun) {
                    msgId = R.string.facebook_installation_trus;
                }
                if (CfgIsdk.f_garvitia_thailand) {
                    msgId = R.string.facebook_installation_thailand;
                }

                Toast.makeText(mActivity, msgId, Toast.LENGTH_LONG).show();
            }
        } else {
            // Uses the same override order; the Thailand flag keeps the default text.
            String notFound = "not found";

            if (CfgIsdk.f_cn_translation) {
                notFound = "未发现";
            }

            if (CfgIsdk.f_russian_translation_ifun) {
                notFound = "не найдено";
            }
            if (CfgIsdk.f_garvitia_thailand) {
                notFound = "not found";
            }
            Toast.makeText(mActivity, filename + " " + notFound, Toast.LENGTH_LONG).show();
        }
    }
}
