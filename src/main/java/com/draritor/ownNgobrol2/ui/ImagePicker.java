package com.draritor.ownNgobrol2.ui;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Opens the cropper's image chooser (camera and gallery apps). The pick comes back to the
 * activity's onActivityResult with CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE (200); the callers
 * then hand the picked uri to Act_NewAvatar for cropping.
 */
public class ImagePicker {

    /**
     * When the manifest declares CAMERA and it is not granted yet, only the permission is asked
     * for (through the fragment when one is given), and the user picks again afterwards.
     */
    public static void chooseImage(Activity activity, Fragment fragment) {
        if (CropImage.isExplicitCameraPermissionRequired(activity)) {
            String[] permissions = new String[]{Manifest.permission.CAMERA};
            if (fragment != null) {
                fragment.requestPermissions(permissions, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
            }
        } else {
            CropImage.startPickImageActivity(activity);
        }
    }
}
