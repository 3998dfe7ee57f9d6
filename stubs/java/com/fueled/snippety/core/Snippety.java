// Stand-in for com.fueled.snippety.core.Snippety from the Snippety library (Fueled), which no
// registry serves: number() gives the numbered-list span the app hands to Truss.
package com.fueled.snippety.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

/**
 * Makes text spans for Truss. number() gives a numbered-list span: the paragraph is indented and
 * its first line is led by "n.".
 */
public class Snippety {

    /**
     * leadGap is the space before the number and gapWidth the space from there to the text, both
     * in pixels. The span must cover the whole paragraph (Truss.append/appendln do that).
     */
    public Object number(int leadGap, int gapWidth, int number) {
        return new NumberSpan(leadGap, gapWidth, number);
    }

    private static class NumberSpan implements LeadingMarginSpan {
        private final int leadGap;
        private final int gapWidth;
        private final String label;

        NumberSpan(int leadGap, int gapWidth, int number) {
            this.leadGap = leadGap;
            this.gapWidth = gapWidth;
            this.label = number + ".";
        }

        @Override
        public int getLeadingMargin(boolean first) {
            return leadGap + gapWidth;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline,
                                      int bottom, CharSequence text, int start, int end,
                                      boolean first, Layout layout) {
            // The number goes only in front of the paragraph's first line.
            if (text instanceof Spanned && ((Spanned) text).getSpanStart(this) == start) {
                Paint.Style style = p.getStyle();
                p.setStyle(Paint.Style.FILL);
                float left = dir > 0 ? x + leadGap : x - leadGap - p.measureText(label);
                c.drawText(label, left, baseline, p);
                p.setStyle(style);
            }
        }
    }
}
