/*
 * Turns an image Uri into a local file path. Document-provider content Uris are copied into a temp
 * file from TImageFiles, and the path of that copy is returned. Every other Uri, and any copy that
 * fails, goes through getFilePathWithUri, which asks TImageFiles for the backing file.
 */
package com.evlevik.tool;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class OtherPicPhone {

    private Application sdkApplication;
    private Activity sdkActivity;

    public static String getFilePathWithDocumentsUri(Uri uri, Activity activity) {

        try {
            // A null Uri returns null at once instead of falling through to getFilePathWithUri.
            if (uri == null) {
                Log.e("PicPhoto", "uri is null,activity may have been recovered?");
                return null;
            } else {
                String scheme = uri.getScheme();
                if ("content".equals(scheme) && uri.getPath().contains("document")) {
                    File tempFileByUri = TImageFiles.getTempFile(activity, uri);

                    try {
                        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
                        TImageFiles.inputStreamToFile(inputStream, tempFileByUri);
                        return tempFileByUri.getPath();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    return getFilePathWithUri(uri, activity);
                }

            }

        } catch (Exception e) {
            Log.e("PicPhoto", "uri is e" + e);
        }
        // Reached when the copy throws, so a failed document copy still gets a normal path lookup.
        return getFilePathWithUri(uri, activity);
    }

    public static String getFilePathWithUri(Uri uri, Activity activity) {
        String picturePath = null;
        try {
            if (uri == null) {
                Log.w("PicPhoto", "uri is null,activity may have been recovered?");
            }
            File fileByUri = TImageFiles.getFileWithUri(uri, activity);
            if (fileByUri != null) {
                picturePath = fileByUri.getPath();
            }

            // These checks only log; an empty path or an unsupported MIME type does not change
            // what is returned.
            if (TextUtils.isEmpty(picturePath)) {
                Log.w("PicPhoto", "TextUtils.isEmpty");
            }
            // 检查图片类型是否支持
            String suffix = TImageFiles.getMimeType(activity,uri);
            if (!TImageFiles.checkMimeType(activity,suffix)) {
                Log.w("PicPhoto", "TImageFiles.checkMimeType");
            }

        } catch (Exception e) {

            // An exception thrown after the path was found, for example in the MIME lookup, still
            // returns that path; one thrown earlier returns null.
            Log.w("PicPhoto", "getFilePathWithUri e" + e);
        }

        Log.w("PicPhoto", "getFilePathWithUri picturePath e" + picturePath);

        return picturePath;
    }
}
