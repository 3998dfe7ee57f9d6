// Stand-in for com.itextpdf.text.Paragraph (iText 5, AGPL, not used here): an OpenPDF Paragraph
// (add(Element) comes from it).
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph implements Element {

    public Paragraph() {
        super();
    }

    public Paragraph(String text) {
        super(text);
    }

    public Paragraph(String text, Font font) {
        super(text, font);
    }
}
