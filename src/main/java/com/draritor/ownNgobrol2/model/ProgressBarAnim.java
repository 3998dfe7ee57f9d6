/*
 * Animates a ProgressBar between two progress values by setting the progress on each animation
 * frame. animateProgressBar starts from the bar's current progress and runs for 500 ms.
 */
package com.draritor.ownNgobrol2.model;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnim extends Animation {
    private ProgressBar progressBar;

    private float from;
    private float  to;

    public ProgressBarAnim(ProgressBar progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        // Linear interpolation: from 20 to 80 at interpolatedTime 0.5 gives 50. The int cast
        // truncates, so 20 to 21 stays 20 until the final frame.
        float value = from + (to - from) * interpolatedTime;
        progressBar.setProgress((int) value);
    }

    public static void animateProgressBar(ProgressBar progressbar, int progress) {
        ProgressBarAnim anim = new ProgressBarAnim(progressbar, progressbar.getProgress(), progress);
        anim.setDuration(500);
        progressbar.startAnimation(anim);
    }
}
