// Stand-in for com.itextpdf.text.Chunk (iText 5, AGPL, not used here): an OpenPDF Chunk, here one
// that draws a separator (e.g. a LineSeparator) across the line.
package com.itextpdf.text;

import com.lowagie.text.pdf.draw.DrawInterface;

public class Chunk extends com.lowagie.text.Chunk implements Element {

    public Chunk(DrawInterface separator) {
        super(separator);
    }
}
