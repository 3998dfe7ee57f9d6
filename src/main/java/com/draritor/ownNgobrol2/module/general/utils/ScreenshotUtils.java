package com.draritor.ownNgobrol2.module.general.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws views into bitmaps and saves them as JPEG files. The outcome of the last store() is kept
 * in a status flag that callers read with getStatus() and clear with setStatus(false).
 */
public class ScreenshotUtils {
    private static final String TAG = ScreenshotUtils.class.getSimpleName();

    private static boolean status = false;

    /**
     * The view as it is laid out now, or null while it has no size yet.
     */
    public static Bitmap getScreenShot(View view) {
        return getScreenShotCustomSize(view, view.getHeight(), view.getWidth());
    }

    /**
     * The top width x height pixels of the view. For a ScrollView its content is drawn, so the
     * part scrolled off screen is captured as well. Returns null when either size is not positive.
     */
    public static Bitmap getScreenShotCustomSize(View view, int height, int width) {
        if (height <= 0 || width <= 0) {
            return null;
        }
        View source = view;
        if (view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0) {
            source = ((ScrollView) view).getChildAt(0);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new bitmap is transparent, which JPEG would turn black, so the background goes first.
        Drawable background = source.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        source.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as fileName into folder (created when missing) and sets the status flag to
     * whether that worked. Returns the file it wrote to.
     */
    public static File store(Bitmap bitmap, String fileName, File folder) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            status = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "Cannot save " + file.getAbsolutePath() + ": " + e.getMessage());
            status = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        return file;
    }

    public static boolean getStatus() {
        return status;
    }

    public static void setStatus(boolean newStatus) {
        status = newStatus;
    }
}
