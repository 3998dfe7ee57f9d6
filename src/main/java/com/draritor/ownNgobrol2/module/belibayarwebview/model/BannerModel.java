package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * One banner of the carousel: the small image shown in the strip, the large image shown when it
 * is opened, its type ("URL" banners carry a link in uri).
 */
public class BannerModel {

    private String urlBanner;
    private String urlDetailBanner;
    private String type;
    private String uri;

    public String getUrlBanner() {
        return urlBanner;
    }

    public void setUrlBanner(String urlBanner) {
        this.urlBanner = urlBanner;
    }

    public String getUrlDetailBanner() {
        return urlDetailBanner;
    }

    public void setUrlDetailBanner(String urlDetailBanner) {
        this.urlDetailBanner = urlDetailBanner;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
