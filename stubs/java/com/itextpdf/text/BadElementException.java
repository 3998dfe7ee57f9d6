// Stand-in for com.itextpdf.text.BadElementException (iText 5, AGPL, not used here): an element
// (here an image) that OpenPDF could not build.
package com.itextpdf.text;

public class BadElementException extends DocumentException {

    public BadElementException(Exception cause) {
        super(cause);
    }
}
