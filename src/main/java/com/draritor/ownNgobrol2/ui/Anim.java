/*
 * Static helpers that each load one animation resource with AnimationUtils and return it. They
 * hold no state, and each call inflates a new Animation object, so a caller can configure and
 * start it without affecting other callers.
 */
package com.draritor.ownNgobrol2.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.draritor.ownNgobrol2.R;

/**
 * The view animations used by the chat, contacts and group screens (res/anim).
 */
public class Anim {

    /**
     * The context is only used to reach resources. A resource that cannot be found makes
     * loadAnimation throw rather than return null.
     */
    public static Animation slideInBottom(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
    }

    public static Animation slideOutBottom(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
    }

    public static Animation slideInLeft(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
    }

    public static Animation slideOutLeft(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
    }

    public static Animation slideInRight(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
    }

    public static Animation slideOutRight(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
    }

    public static Animation fadeIn(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    public static Animation fadeOut(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }
}
