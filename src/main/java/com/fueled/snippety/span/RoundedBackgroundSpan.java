/*
 * Text span that replaces its characters with a filled rounded rectangle and redraws the text on
 * top in its own color. getSize reserves the text width plus one corner radius, and draw fills
 * exactly that width, centring the text by shifting it half a radius.
 */
package com.fueled.snippety.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {

    public static final int DEFAULT_CORNER_RADIUS = 16;

    private int cornerRadius;
    private int backgroundColor;
    private int textColor;

    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        this(backgroundColor, textColor, DEFAULT_CORNER_RADIUS);
    }

    public RoundedBackgroundSpan(int backgroundColor, int textColor, int cornerRadius) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // With text 100 px wide and a radius of 16, the box runs from x to x+116 and spans the
        // line from top to bottom.
        RectF rect = new RectF(x, top, x + paint.measureText(text, start, end) + cornerRadius, bottom);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(textColor);
        // cornerRadius / 2 is integer division, so 16 gives 8 and 15 gives 7.
        canvas.drawText(text, start, end, x + cornerRadius / 2, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Reports the text width plus cornerRadius, and leaves fm untouched so line height does not change.
        return Math.round(paint.measureText(text, start, end) + cornerRadius);
    }
}
