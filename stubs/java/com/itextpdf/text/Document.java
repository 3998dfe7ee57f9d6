// Stand-in for com.itextpdf.text.Document (iText 5, AGPL, not used here): an OpenPDF Document
// (setPageSize, setMargins, open, newPage, close come from it). add(..) reports OpenPDF's
// failures as this package's DocumentException.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {

    public Document() {
        super();
    }

    @Override
    public boolean add(com.lowagie.text.Element element) throws DocumentException {
        try {
            return super.add(element);
        } catch (DocumentException e) {
            throw e;
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
