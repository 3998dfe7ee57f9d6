package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A version string paired with the banner list, as SubCategory does for sub-categories.
 */
public class BannerAd implements Serializable {
    public static class BannerAdItem implements Serializable {
        @SerializedName("id") public int id;
        @SerializedName("url") public String url;
        @SerializedName("image_url") public String imageUrl;
        @SerializedName("is_active") public boolean isActive;
    }

    @SerializedName("version")
    public String version;
    @SerializedName("data")
    public List<BannerAdItem> banners;
}
