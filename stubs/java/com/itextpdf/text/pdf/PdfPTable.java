// Stand-in for com.itextpdf.text.pdf.PdfPTable (iText 5, AGPL, not used here): an OpenPDF
// PdfPTable (setWidthPercentage and addCell come from it).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Element;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable implements Element {

    public PdfPTable(int numColumns) {
        super(numColumns);
    }
}
