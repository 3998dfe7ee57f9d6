package com.draritor.ownNgobrol2.model;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion helpers.
 */
public class DimensionUtils {

    /**
     * Converts dp to whole pixels with the system display density, rounding to the nearest pixel.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Size of the activity's display in pixels (x = width, y = height).
     */
    public static Point getDisplay(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static DisplayMetrics getDisplaymetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
