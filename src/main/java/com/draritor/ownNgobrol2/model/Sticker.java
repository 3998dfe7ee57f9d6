package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

/**
 * One sticker of a pack: its decoded image and the name it is stored under.
 */
public class Sticker {

    private Bitmap file;
    private String code;

    public Sticker(Bitmap file, String code) {
        this.file = file;
        this.code = code;
    }

    public Bitmap getFile() {
        return file;
    }
}
