// Stand-in for com.theartofdev.edmodo.cropper.CropImage (+ActivityResult) from
// Android-Image-Cropper, a modified 2.x (not served by Maven) with two extra methods the app
// calls: startPickCameraOnlyActivity and startPickImageExcludeCameraActivity.
// Every pick comes back to the activity's onActivityResult with PICK_IMAGE_CHOOSER_REQUEST_CODE.
// A camera picture is written to "pickImageResult.jpeg" in the external cache dir (the cache dir
// when there is none); getPickImageResultUri answers that file's Uri for a camera result and the
// picked Uri otherwise. The camera itself is handed that file as a content:// Uri of the support
// FileProvider declared in the app's manifest (authority <package>.cropper.fileprovider, paths in
// res/xml/cropper_paths.xml): a file:// Uri in an Intent makes the platform scan it into
// MediaStore (targetSdk < 30) or throw FileUriExposedException (24-29).
package com.theartofdev.edmodo.cropper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class CropImage {

    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE = 2011;

    /** Extra of a crop activity's result Intent holding the ActivityResult. */
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private static final String CAPTURE_FILE_NAME = "pickImageResult.jpeg";
    private static final String CHOOSER_TITLE = "Pilih gambar";
    private static final String FILE_PROVIDER_SUFFIX = ".cropper.fileprovider";

    private CropImage() {
    }

    /** Chooser of the gallery apps, offering the camera as well. */
    public static void startPickImageActivity(Activity activity) {
        Intent chooser = Intent.createChooser(galleryIntent(), CHOOSER_TITLE);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent(activity)});
        activity.startActivityForResult(chooser, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /** The camera only. */
    public static void startPickCameraOnlyActivity(Activity activity) {
        activity.startActivityForResult(cameraIntent(activity), PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /** Chooser of the gallery apps only, without the camera. */
    public static void startPickImageExcludeCameraActivity(Activity activity) {
        activity.startActivityForResult(Intent.createChooser(galleryIntent(), CHOOSER_TITLE),
                PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    public static Uri getPickImageResultUri(Context context, Intent data) {
        boolean isCamera = data == null || data.getData() == null
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(data.getAction());
        return isCamera ? captureImageOutputUri(context) : data.getData();
    }

    /**
     * True when the app's manifest asks for CAMERA and it is not granted yet: a camera intent
     * would then fail, so the permission must be asked for first.
     */
    public static boolean isExplicitCameraPermissionRequired(Context context) {
        return Build.VERSION.SDK_INT >= 23
                && declaresPermission(context, Manifest.permission.CAMERA)
                && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /** The result a crop activity put in its result Intent, or null. */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    private static Intent cameraIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                context.getPackageName() + FILE_PROVIDER_SUFFIX, captureFile(context)));
        return intent;
    }

    private static Uri captureImageOutputUri(Context context) {
        return Uri.fromFile(captureFile(context));
    }

    private static File captureFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, CAPTURE_FILE_NAME);
    }

    private static boolean declaresPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (permission.equalsIgnoreCase(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /** The result of a crop activity: the saved image's Uri or the error (no bitmap). */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                Uri uri = in.readParcelable(Uri.class.getClassLoader());
                Exception error = (Exception) in.readSerializable();
                return new ActivityResult(uri, error);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };

        ActivityResult(Uri uri, Exception error) {
            super((Bitmap) null, uri, error);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getUri(), flags);
            dest.writeSerializable(getError());
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
