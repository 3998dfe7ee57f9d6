// Stand-in for com.itextpdf.text.Phrase (iText 5, AGPL, not used here): an OpenPDF Phrase.
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase implements Element {

    /** A copy of the given phrase (a Paragraph too). */
    public Phrase(com.lowagie.text.Phrase phrase) {
        super(phrase);
    }
}
