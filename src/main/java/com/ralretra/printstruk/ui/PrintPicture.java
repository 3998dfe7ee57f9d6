package com.ralretra.printstruk.ui;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a picture into the ESC/POS raster command (GS v 0) of a thermal receipt printer.
 */
public class PrintPicture {

    /**
     * The bitmap is scaled to nWidth dots (rounded down to a whole byte, 384 for a 58 mm printer)
     * keeping its aspect ratio, then each pixel darker than middle grey becomes a printed dot.
     * nMode is the GS v 0 mode byte: 0 normal, 1 double width, 2 double height, 3 both.
     * Returns GS v 0 m xL xH yL yH followed by the rows, 8 dots per byte, most significant bit
     * first.
     */
    public static byte[] POS_PrintBMP(Bitmap mBitmap, int nWidth, int nMode) {
        int width = (nWidth / 8) * 8;
        if (width <= 0 || mBitmap.getWidth() <= 0 || mBitmap.getHeight() <= 0) {
            return new byte[0];
        }
        int height = Math.max(1, mBitmap.getHeight() * width / mBitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(mBitmap, width, height, true);

        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);

        int bytesPerRow = width / 8;
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = (byte) (nMode & 0x03);
        data[4] = (byte) (bytesPerRow % 256);
        data[5] = (byte) (bytesPerRow / 256);
        data[6] = (byte) (height % 256);
        data[7] = (byte) (height / 256);

        int k = 8;
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < bytesPerRow; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int pixel = pixels[y * width + xb * 8 + bit];
                    if (isDark(pixel)) {
                        b |= 0x80 >> bit;
                    }
                }
                data[k++] = (byte) b;
            }
        }
        return data;
    }

    /**
     * Transparent pixels count as paper (white).
     */
    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int gray = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return gray < 128;
    }
}
