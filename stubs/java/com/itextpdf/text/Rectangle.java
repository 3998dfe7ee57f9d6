// Stand-in for com.itextpdf.text.Rectangle (iText 5, AGPL, not used here): an OpenPDF Rectangle,
// here a page size in points.
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {

    public Rectangle(float width, float height) {
        super(width, height);
    }
}
