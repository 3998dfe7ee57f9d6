// Stand-in for com.itextpdf.text.Element (iText 5, which is AGPL and not used here): what a
// Document or Paragraph takes. It is OpenPDF's element type (com.github.librepdf:openpdf), whose
// alignment constants (ALIGN_LEFT, ALIGN_MIDDLE, ...) have iText's values.
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
