// Stand-in for com.itextpdf.text.pdf.PdfPCell (iText 5, AGPL, not used here): an OpenPDF
// PdfPCell (NO_BORDER, setBorder and the alignments come from it).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell(Image image) {
        super(image);
    }

    public PdfPCell(Phrase phrase) {
        super(phrase);
    }
}
