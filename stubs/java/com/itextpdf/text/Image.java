// Stand-in for com.itextpdf.text.Image (iText 5, AGPL, not used here): an OpenPDF Image
// (setWidthPercentage comes from it). getInstance reads PNG, JPEG, GIF, BMP or TIFF bytes.
package com.itextpdf.text;

import java.io.IOException;

public class Image extends com.lowagie.text.Image implements Element {

    /** A copy of an OpenPDF image; OpenPDF itself calls it (by reflection) when it copies one. */
    public Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(byte[] imageBytes) throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(imageBytes));
        } catch (com.lowagie.text.BadElementException e) {
            throw new BadElementException(e);
        }
    }
}
