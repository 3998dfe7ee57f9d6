// Stand-in for com.itextpdf.text.BaseColor (iText 5, AGPL, not used here): an RGB colour, handed
// to OpenPDF as the java.awt.Color it uses.
package com.itextpdf.text;

public class BaseColor {

    public static final BaseColor RED = new BaseColor(255, 0, 0);
    public static final BaseColor BLACK = new BaseColor(0, 0, 0);

    private final int red;
    private final int green;
    private final int blue;

    public BaseColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    java.awt.Color toAwtColor() {
        return new java.awt.Color(red, green, blue);
    }
}
