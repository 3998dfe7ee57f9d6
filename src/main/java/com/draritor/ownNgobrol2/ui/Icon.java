/*
 * Each static helper decodes one fixed drawable with the given Resources and returns the Bitmap;
 * nothing is kept, so every call decodes it again.
 */
package com.draritor.ownNgobrol2.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.draritor.ownNgobrol2.R;

/**
 * Default avatars, decoded from the app's drawables.
 */
public class Icon {

    /**
     * Private because the class is used only through its static helpers.
     */
    private Icon() {
    }

    public static Bitmap ICON_PROFILE_DEFAULT(Resources resources) {
        return BitmapFactory.decodeResource(resources, R.drawable.ic_profile);
    }

    public static Bitmap ICON_PROFILE_OFFICIAL_ACCOUNT_DEFAULT(Resources resources) {
        return BitmapFactory.decodeResource(resources, R.drawable.ava_ngobrol_official);
    }
}
