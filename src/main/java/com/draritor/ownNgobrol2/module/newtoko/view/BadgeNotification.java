/*
 * Draws a small notification dot: a filled circle in the badge color with a white, round-stroked
 * 3-pixel outline near the top-right of the bounds. Nothing is painted until setCount(true) is
 * called, and setCount(false) hides it again; both invalidate the drawable so the change shows at
 * once.
 */
package com.draritor.ownNgobrol2.module.newtoko.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.draritor.ownNgobrol2.R;

public class BadgeNotification extends Drawable {

    private boolean mWillDraw;
    private Paint mBadgePaint;
    private Paint mBadgePaint1;


    public BadgeNotification(Context context) {
        mBadgePaint1 = new Paint();
        mBadgePaint1.setColor(context.getResources().getColor(R.color.color_bg_badge_notification));
        mBadgePaint1.setAntiAlias(true);
        mBadgePaint1.setStyle(Paint.Style.FILL);


        mBadgePaint = new Paint();
        mBadgePaint.setColor(Color.WHITE);
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStrokeWidth(3);
        mBadgePaint.setStyle(Paint.Style.STROKE);
        mBadgePaint.setStrokeJoin(Paint.Join.ROUND);
        mBadgePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;

        int height = bounds.bottom;
        int bottom = bounds.top;
        // The centre x is width minus 9; for bounds starting at 0 and 48 pixels wide the dot
        // centres at x 39, y 12 with radius 14, reaching 5 pixels past the right edge.
        float cellSize = width - 14 + 5;
        int radius = 14;
        // The fill is drawn first so the white outline lands on top of it.
        canvas.drawCircle(cellSize, 12f, radius, mBadgePaint1);

        // Draw the badge outline
        canvas.drawCircle(cellSize, 12f, radius, mBadgePaint);
    }

    /**
     * The flag only decides whether draw paints anything; invalidateSelf requests a redraw with
     * the new state.
     */
    public void setCount(boolean willCount) {
        mWillDraw = willCount;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }


}
