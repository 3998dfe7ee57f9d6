package com.draritor.ownNgobrol2.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_NewAvatar;
import com.draritor.ownNgobrol2.image.CropDemoPreset;
import com.draritor.ownNgobrol2.image.CropImageViewOptions;
import com.draritor.ownNgobrol2.model.AvatarReserver;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Fragment that contains The [CropImageView].<br>
 * The XML layout used is resolved from the {@link CropDemoPreset} passed in the arguments.
 */
public final class Fragment_NewAvatar extends Fragment
        implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {

    /**
     * Argument key to pass the used demo preset.
     */
    private static final String DEMO_PRESET_KEY = "DEMO_PRESET";

    private static final String TAG = "LogX " + Fragment_NewAvatar.class.getSimpleName();

    private CropImageView mCropImageView;

    /**
     * The current demo preset to resolve XML layout.
     */
    private CropDemoPreset mCropDemoPreset;

    /**
     * Create fragment instance for the given crop demo preset.
     */
    public static Fragment_NewAvatar newInstance(CropDemoPreset preset) {
        Fragment_NewAvatar fragment = new Fragment_NewAvatar();

        // create bundle to add arguments to the fragment:
        // 1. the name of the demo preset enum to show
        Bundle bundle = new Bundle();
        Log.d(TAG, "demo preset : " + (preset == null ? "null" : preset.name()));
        // A null preset is stored as RECT, so the valueOf in onAttach always receives a valid
        // name. The enum is kept as its name string.
        bundle.putString(DEMO_PRESET_KEY, (preset == null ? CropDemoPreset.RECT : preset).name());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set the given uri to the CropImageView.
     */
    public void setImageUri(Uri uri) {
        // Loads asynchronously and reports through onSetImageUriComplete. This must only be called
        // after onViewCreated, or mCropImageView is still null.
        mCropImageView.setImageUriAsync(uri);
    }

    /**
     * Set options to crop image view from the given options.
     */
    public void setCropImageViewOptions(CropImageViewOptions options) {
        // Reads scaleType, cropShape and aspectRatio before applying anything. A null in any of
        // them throws here, with no setting changed.
        Log.d("LogX fragNewAva", "scaletype : " + options.scaleType.toString() +
                ", cropShape : " + options.cropShape.toString() +
                ", aspectRatio : " + options.aspectRatio.first.toString() + "-" + options.aspectRatio.second +
                ", fixedAspectRatio : " + options.fixAspectRatio +
                ", maxZoom : " + options.maxZoomLevel );

        mCropImageView.setScaleType(options.scaleType);
        mCropImageView.setCropShape(options.cropShape);
        mCropImageView.setAspectRatio(options.aspectRatio.first, options.aspectRatio.second);
        mCropImageView.setFixedAspectRatio(options.fixAspectRatio);
        // Max zoom is always set to 8. options.maxZoomLevel only appears in the log above.
        mCropImageView.setMaxZoom(8);
    }

    /**
     * Update current options from the CropImageView.
     */
    public void updateCurrentCropViewOptions() {
        // Snapshots the view's actual state into a new options object for the host activity.
        CropImageViewOptions options = new CropImageViewOptions();
        options.scaleType = mCropImageView.getScaleType();
        options.cropShape = mCropImageView.getCropShape();
        options.guidelines = mCropImageView.getGuidelines();
        options.aspectRatio = mCropImageView.getAspectRatio();
        options.fixAspectRatio = mCropImageView.isFixAspectRatio();
        options.showCropOverlay = mCropImageView.isShowCropOverlay();
        options.showProgressBar = mCropImageView.isShowProgressBar();
        options.autoZoomEnabled = mCropImageView.isAutoZoomEnabled();
        options.maxZoomLevel = mCropImageView.getMaxZoom();

        Log.d("LogX fragNewAva", "updateCurrentCropView | scaletype : " + options.scaleType.toString() +
                ", cropShape : " + options.cropShape.toString() +
                ", aspectRatio : " + options.aspectRatio.first.toString() + "-" + options.aspectRatio.second +
                ", fixedAspectRatio : " + options.fixAspectRatio +
                ", maxZoom : " + options.maxZoomLevel );

        ((Act_NewAvatar)getActivity()).setCurrentOptions(options);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // CIRCULAR gets the oval layout. RECT and every other preset get the rect layout.
        if (mCropDemoPreset.equals(CropDemoPreset.CIRCULAR)) {
            return inflater.inflate(R.layout.fragment_newavatar_oval, container, false);

        } else if (mCropDemoPreset.equals(CropDemoPreset.RECT)){
            return inflater.inflate(R.layout.fragment_newavatar_rect, container, false);

        }else {
            return inflater.inflate(R.layout.fragment_newavatar_rect, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("LogX fragNewAvatar", "onViewCreated");
        mCropImageView = (CropImageView) view.findViewById(R.id.cropImageView);
        // Both listeners are registered here and cleared again in onDetach.
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
        // Runs once the view exists, so the activity receives the settings declared in the layout.
        updateCurrentCropViewOptions();
    }

    /**
     * Rotate the current image in the crop image view.
     */
    public void onRotate() {
        // Each call turns 90 degrees, so four calls bring the image back to its original
        // orientation.
        mCropImageView.rotateImage(90);
    }

    /**
     * Do crop operation and get the cropped image in the listener callback.
     */
    public void onCrop() {
        // The cropped result arrives in onCropImageComplete.
        mCropImageView.getCroppedImageAsync();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((Act_NewAvatar) context).setCurrentFragment(this);
        // Read in onAttach because onCreateView needs it and runs later. Arguments must come from
        // newInstance; a missing key gives null and valueOf throws NullPointerException.
        mCropDemoPreset = CropDemoPreset.valueOf(getArguments().getString(DEMO_PRESET_KEY, null));
        Log.d(TAG, "crop demo preset in on attach : " + mCropDemoPreset.toString());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Null when the view was never created.
        if (mCropImageView != null) {
            mCropImageView.setOnSetImageUriCompleteListener(null);
            mCropImageView.setOnCropImageCompleteListener(null);
        }
    }

    /**
     * Show an error message if the image failed to load.
     */
    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // Only failures are reported. A successful load shows nothing.
        if (error != null) {
            Toast.makeText(getActivity(), "Image Load Failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        handleCropResult(result);
    }

    /**
     * Handle result of Crop image activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            handleCropResult(result);
        }
    }


    /**
     * Handle crop image result: keep the cropped bitmap and finish the activity.
     */
    private void handleCropResult(CropImageView.CropResult result) {
        // On error a message is shown and the activity stays open.
        if (result.getError() == null) {
            // The bitmap is handed to the AvatarReserver instance, and the result below carries no
            // intent data.
            AvatarReserver.getInstance().setAvatar(result.getBitmap());

            Log.d("FragmentNewAva", "handle crop result, uri photo : "+ result.getUri());

            // The custom result code 12345 signals success, so callers must test for it rather
            // than RESULT_OK.
            getActivity().setResult(12345);
            getActivity().finish();
        } else {
            Log.e(TAG, "Failed to crop image", result.getError());
            Toast.makeText(getActivity(), "Image crop failed: " + result.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
