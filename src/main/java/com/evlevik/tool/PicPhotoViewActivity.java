/*
 * Lets the host pick or shoot an image, crop it through the com.android.camera.action.CROP intent,
 * save it, and report the file path back through FkSdk's "getpic" callback as JSON holding
 * imagePath and the caller's imageExt. One flow starts at openPhoto or setOpenCamera and needs
 * results forwarded to onActivityResult. The other starts at getPickIntentWithDocuments and needs
 * results forwarded to onActivityPicPhotoResult. Both flows share the lazily created instance, the
 * saved imageExt and one file-name counter.
 */
package com.evlevik.tool;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.welraro.sdk.FkSdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class PicPhotoViewActivity {

    public static final String FILE_NAME = "image.png";

    public static final String IMAGE_UNSPECIFIED = "image/*";

    public static final String DATA_URL = "/data/data/";

    /**
     * Equals Activity.RESULT_CANCELED, so onActivityResult ignores cancelled results.
     */
    public static final int NONE = 0;

    /**
     * Request codes 901 to 903 belong to onActivityResult and 991 to 992 to
     * onActivityPicPhotoResult; each handler does nothing for codes outside its own set.
     */
    public static final int PHOTOHRAPH = 901;

    public static final int PHOTOZOOM = 902;

    public static final int PHOTORESOULT = 903;

    public int IMAGE_GET_CONTENT = 991;

    public int IMAGE_GET_PICCONTENT = 992;
    private Uri outImageUri;
    private Uri myImageUri;
    /**
     * Holds the imageExt given to the last openPhoto or getPickIntentWithDocuments call and is
     * echoed back unchanged in each getpic callback.
     */
    private String gamePhotoData;

    public int MAX_COUNT = 5;
    public int nameNumber;
    /**
     * Shared by SaveBitmap and pictureOutUrl: each call increments it and wraps at MAX_COUNT, so
     * the names run 1.png, 2.png, 3.png, 4.png, 0.png, 1.png and so on, reusing at most five
     * files.
     */
    public int baseNumber = 0;

    private static PicPhotoViewActivity instance;

    PicPhotoViewActivity() {

    }

    public static PicPhotoViewActivity getInstance() {
        if (instance == null) {
            instance = new PicPhotoViewActivity();
        }
        return instance;
    }


    public void openPhoto(Activity activity, String imageExt) {
        gamePhotoData = imageExt;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
            activity.startActivityForResult(intent, PHOTOZOOM);
        } catch (Exception e) {
        }
    }


    public void setOpenCamera(Activity activity) {
        try {
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its photo to temp.jpg in external storage, the same file that
            // onActivityResult hands to the crop step.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    Environment.getExternalStorageDirectory(), "temp.jpg")));
            activity.startActivityForResult(intentFromCapture, PHOTOHRAPH);
        } catch (Exception e) {

        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == NONE)
            return;

        // Handled before the null-data check because the photo is read from temp.jpg, not from the
        // returned intent.
        if (requestCode == PHOTOHRAPH) {
            startPhotoZoom(activity, Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                    + "/temp.jpg")));
        }
        if (data == null) {
            return;
        }

        if (requestCode == PHOTOZOOM) {
            startPhotoZoom(activity, data.getData());
        }
        // With return-data set, the cropped bitmap arrives in the "data" extra. Without extras or
        // that bitmap, or if the file cannot be opened, imagePath is sent as an empty string.
        if (requestCode == PHOTORESOULT) {
            Bundle extras = data.getExtras();
            String fileName = "";
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                try {
                    fileName = photo == null ? "" : SaveBitmap(photo);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            JSONObject params = new JSONObject();
            try {
                params.put("imagePath", fileName);
                params.put("imageExt", gamePhotoData);
            } catch (Exception e) {
            }
            FkSdk.getInstance().sendCallback("getpic", params.toString());
        }
    }

    public void startPhotoZoom(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 9998);
        intent.putExtra("aspectY", 9999);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data true, the crop result comes back as a bitmap extra that
        // onActivityResult reads from "data", and the output here is 300 by 300.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, PHOTORESOULT);
    }


    public String SaveBitmap(Bitmap bitmap) throws IOException {
        String fileName = "";
        FileOutputStream fileOutputStream = null;
        try {
            File f = new File("/mnt/sdcard/DCIM");
            if (!f.exists()) {
                f.mkdirs();
            }
            baseNumber++;
            if (baseNumber >= MAX_COUNT) {
                nameNumber = baseNumber % MAX_COUNT;
                baseNumber = nameNumber;
            }
            fileName = baseNumber + ".png";
            // The stream is opened before the bitmap is written; a FileNotFoundException leaves
            // the stream null and the name empty, though the counter has already moved on.
            fileOutputStream = new FileOutputStream("/mnt/sdcard/DCIM/" + fileName);
            fileName = "/mnt/sdcard/DCIM/" + fileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            fileName = "";
        }

        // 文件无法打开时不写入
        if (fileOutputStream == null) {
            return fileName;
        }

        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        try {
            // Flush and close failures are only printed; the path is still returned.
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return fileName;
    }


    public void getPickIntentWithDocuments(Activity activity, String imageExt) {
        gamePhotoData = imageExt;
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, IMAGE_GET_CONTENT);
        } catch (Exception e) {
            Log.e("PicPhoto", "getPickIntentWithDocuments=" + e.toString());
        }

    }


    public Uri pictureOutUrl() {
        File outputImage;
        baseNumber++;
        if (baseNumber >= MAX_COUNT) {
            nameNumber = baseNumber % MAX_COUNT;
            baseNumber = nameNumber;
        }
        String fileName = baseNumber + ".png";
        // The leading slash in the child name still yields /mnt/sdcard/DCIM/<n>.png.
        outputImage = new File("/mnt/sdcard/DCIM", "/" + fileName);
        if (!outputImage.getParentFile().exists()) {
            outputImage.getParentFile().mkdirs();
        }
        // The returned Uri is also kept in myImageUri; picPhoto stores it in outImageUri for the
        // result step.
        myImageUri = Uri.fromFile(outputImage);
        return myImageUri;
    }


    public void picPhoto(Activity activity, Uri uri) {
        int length = 800;
        outImageUri = pictureOutUrl();
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop app read the source Uri; because return-data is false, the crop writes an
        // 800 by 800 JPEG to outImageUri instead of returning a bitmap.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", length);
        intent.putExtra("aspectY", length);
        intent.putExtra("outputX", length);
        intent.putExtra("outputY", length);
        intent.putExtra("scale", true);
        intent.putExtra("output", outImageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, IMAGE_GET_PICCONTENT);

    }

    public void onActivityPicPhotoResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == IMAGE_GET_CONTENT) {
            try {
                // A null data intent throws here and is caught, so no crop starts.
                picPhoto(activity, data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == IMAGE_GET_PICCONTENT) {
            try {
                // This branch runs for any resultCode and looks up the file at outImageUri from
                // the last picPhoto call.
                String picturePath = OtherPicPhone.getFilePathWithUri(outImageUri, activity);
                JSONObject params = new JSONObject();
                try {
                    // org.json's put removes the key when the value is null, so an unresolved path
                    // yields JSON without imagePath.
                    params.put("imagePath", picturePath);
                    params.put("imageExt", gamePhotoData);

                } catch (Exception e) {
                    Log.e("PicPhoto", "requestCode=" + params.toString());
                }
                FkSdk.getInstance().sendCallback("getpic", params.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
