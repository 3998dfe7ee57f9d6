package com.draritor.ownNgobrol2.image;

import android.util.Pair;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Snapshot of a CropImageView's settings, passed between Fragment_NewAvatar and Act_NewAvatar
 * (the options holder of the cropper's sample app, companion of CropDemoPreset).
 */
public final class CropImageViewOptions {

    public CropImageView.ScaleType scaleType = CropImageView.ScaleType.CENTER_INSIDE;

    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;

    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;

    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);

    public boolean autoZoomEnabled;

    public int maxZoomLevel;

    public boolean fixAspectRatio;

    public boolean showCropOverlay;

    public boolean showProgressBar;
}
