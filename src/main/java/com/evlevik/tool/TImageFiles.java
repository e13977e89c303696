package com.evlevik.tool;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers for the photo picker: where a picked image is, what kind it is, and a local copy
 * when the picker only hands out a stream.
 */
public class TImageFiles {

    private static final String TAG = "PicPhoto";
    private static final String DEFAULT_SUFFIX = "jpg";

    /** Image suffixes the game accepts, each with its MIME type. */
    private static final String[][] IMAGE_TYPES = {
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
            {"bmp", "image/bmp"},
            {"webp", "image/webp"},
    };

    /**
     * A new file in the app's cache for a copy of the image at photoUri, named after the time and
     * the image's suffix (jpg when it cannot be told).
     */
    public static File getTempFile(Activity activity, Uri photoUri) {
        String suffix = getMimeType(activity, photoUri);
        if (TextUtils.isEmpty(suffix)) {
            suffix = DEFAULT_SUFFIX;
        }
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        File folder = new File(dir, "pic_temp");
        if (!folder.exists() && !folder.mkdirs()) {
            Log.w(TAG, "getTempFile cannot make " + folder);
        }
        return new File(folder, "temp_" + System.currentTimeMillis() + "." + suffix);
    }

    /** Copies the whole stream into file (replacing it) and closes the stream. */
    public static void inputStreamToFile(InputStream is, File file) throws IOException {
        if (is == null) {
            throw new IOException("no stream to copy into " + file);
        }
        OutputStream os = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.flush();
        } finally {
            try {
                os.close();
            } finally {
                is.close();
            }
        }
    }

    /**
     * The file behind uri: a file:// uri is its own path; a content:// uri is looked up in its
     * provider's DATA column. Null when the uri names no local file.
     */
    public static File getFileWithUri(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String path = null;
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = activity.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column >= 0) {
                        path = cursor.getString(column);
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "getFileWithUri query " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * The image's suffix ("png", "jpg"...): from the provider's MIME type for a content:// uri,
     * else from the end of the path. Empty when neither tells.
     */
    public static String getMimeType(Activity activity, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String type = activity.getContentResolver().getType(uri);
            if (type != null) {
                for (String[] imageType : IMAGE_TYPES) {
                    if (imageType[1].equalsIgnoreCase(type)) {
                        return imageType[0];
                    }
                }
            }
        }
        String path = uri.getPath();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** True when the suffix is an image kind the game accepts (the context is the caller's). */
    public static boolean checkMimeType(Context context, String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            Log.w(TAG, "checkMimeType no suffix");
            return false;
        }
        for (String[] imageType : IMAGE_TYPES) {
            if (imageType[0].equalsIgnoreCase(suffix)) {
                return true;
            }
        }
        Log.w(TAG, "checkMimeType unsupported " + suffix);
        return false;
    }
}
