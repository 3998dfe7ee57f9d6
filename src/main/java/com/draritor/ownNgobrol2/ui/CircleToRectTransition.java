/*
 * Captures a view's left, top, right and bottom before and after a scene change, then animates the
 * bounds linearly between the two sets while an outline provider clips the view. The clip radius
 * moves between half the shorter side and zero as the same fraction advances; whichever end has
 * the smaller area is the round one. A shared one-element array carries the current fraction from
 * the animator to the outline provider.
 */
package com.draritor.ownNgobrol2.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

/**
 * Shared-element transition of the avatar preview: the view moves and resizes between the small
 * avatar and the large preview, its clip a circle at the smaller end and a rectangle at the larger
 * one, so entering opens the circle into a rectangle and returning closes it again.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CircleToRectTransition extends Transition {

    /**
     * The keys are namespaced because transitions in a TransitionSet capture into the same
     * TransitionValues map.
     */
    private static final String BOUNDS_LEFT = "ownNgobrol2:circleToRect:left";
    private static final String BOUNDS_TOP = "ownNgobrol2:circleToRect:top";
    private static final String BOUNDS_RIGHT = "ownNgobrol2:circleToRect:right";
    private static final String BOUNDS_BOTTOM = "ownNgobrol2:circleToRect:bottom";

    private static final String[] PROPERTIES = {BOUNDS_LEFT, BOUNDS_TOP, BOUNDS_RIGHT, BOUNDS_BOTTOM};

    /**
     * Listing the keys lets the framework compare only these properties when deciding whether a
     * view changed.
     */
    @Override
    public String[] getTransitionProperties() {
        return PROPERTIES;
    }

    private void captureValues(TransitionValues values) {
        View view = values.view;
        values.values.put(BOUNDS_LEFT, view.getLeft());
        values.values.put(BOUNDS_TOP, view.getTop());
        values.values.put(BOUNDS_RIGHT, view.getRight());
        values.values.put(BOUNDS_BOTTOM, view.getBottom());
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // A view present in only one scene has no start or end values, so nothing is animated for
        // it.
        if (startValues == null || endValues == null) {
            return null;
        }
        final View view = endValues.view;
        final int l0 = (Integer) startValues.values.get(BOUNDS_LEFT);
        final int t0 = (Integer) startValues.values.get(BOUNDS_TOP);
        final int r0 = (Integer) startValues.values.get(BOUNDS_RIGHT);
        final int b0 = (Integer) startValues.values.get(BOUNDS_BOTTOM);
        final int l1 = (Integer) endValues.values.get(BOUNDS_LEFT);
        final int t1 = (Integer) endValues.values.get(BOUNDS_TOP);
        final int r1 = (Integer) endValues.values.get(BOUNDS_RIGHT);
        final int b1 = (Integer) endValues.values.get(BOUNDS_BOTTOM);

        // When the bounds are the same at both ends, no animator is returned, so the outline
        // provider below is never installed.
        if (l0 == l1 && t0 == t1 && r0 == r1 && b0 == b1) {
            return null;
        }
        // The areas are compared as long so large views cannot overflow int. A 100×100 start
        // (10000) against a 1080×1080 end (1166400) makes the start round. Equal areas make the
        // end round.
        final boolean startRound = (long) (r0 - l0) * (b0 - t0) < (long) (r1 - l1) * (b1 - t1);
        final boolean endRound = !startRound;

        // An array, so the outline provider and the update listener share one mutable value. It
        // starts at 0, so the first outline is the start shape.
        final float[] fraction = new float[1];
        // Clipping must be on for the outline to cut the drawing. The provider is set on the view
        // itself.
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                float roundStart = startRound ? 1f : 0f;
                float roundEnd = endRound ? 1f : 0f;
                float round = roundStart + (roundEnd - roundStart) * fraction[0];
                // At round 1 the radius is half the shorter side, which gives a circle for a
                // square view. For example, 200×120 at round 0.5 gives a radius of 60 × 0.5 = 30.
                float radius = Math.min(v.getWidth(), v.getHeight()) / 2f * round;
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                fraction[0] = f;
                // Setting the edges directly moves the view without a layout pass, and Math.round
                // keeps each edge on whole pixels.
                view.setLeft(Math.round(l0 + (l1 - l0) * f));
                view.setTop(Math.round(t0 + (t1 - t0) * f));
                view.setRight(Math.round(r0 + (r1 - r0) * f));
                view.setBottom(Math.round(b0 + (b1 - b0) * f));
                // Needed on every frame: the size and the fraction have changed, and the outline
                // is only requeried on invalidation.
                view.invalidateOutline();
            }
        });
        return animator;
    }
}
