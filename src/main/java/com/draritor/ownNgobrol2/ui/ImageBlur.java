package com.draritor.ownNgobrol2.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a copy of a bitmap (used behind avatars). Three box-blur passes in each direction, which
 * come close to a Gaussian blur of the given radius. The source bitmap is left unchanged.
 */
public class ImageBlur {

    private static final int PASSES = 3;

    private ImageBlur() {
    }

    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int p = 0; p < PASSES; p++) {
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One pass along rows (horizontal) or columns, with a running sum per channel; pixels beyond
     * the edge repeat the edge pixel.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = src[index(line, clamp(i, len), w, horizontal)];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int out = src[index(line, clamp(i - r, len), w, horizontal)];
                int in = src[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
