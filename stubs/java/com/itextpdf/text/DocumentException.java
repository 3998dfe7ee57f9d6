// Stand-in for com.itextpdf.text.DocumentException (iText 5, AGPL, not used here), on OpenPDF's
// DocumentException (unchecked there, so callers may catch it around any document call).
package com.itextpdf.text;

public class DocumentException extends com.lowagie.text.DocumentException {

    public DocumentException(Exception cause) {
        super(cause);
    }

    public DocumentException(String message) {
        super(message);
    }
}
