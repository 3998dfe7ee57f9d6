package com.draritor.ownNgobrol2.module.toko;

/**
 * One official store of the Toko tab (hit_c/get_shop): its banner image URL and the store page.
 */
public class TokoModel {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
