/*
 * Gson fills this from a versioned answer: a version, and under "data" the providers, each with an
 * int id, a name, an icon address and an active flag.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A version string paired with the provider (operator) list.
 */
public class Provider implements Serializable {
    public static class ProviderItem implements Serializable {
        /**
         * This has the same int type as Prefix.PrefixItem.providerId.
         */
        @SerializedName("id") public int id;
        @SerializedName("name") public String name;
        @SerializedName("icon_url") public String iconUrl;
        @SerializedName("is_active") public boolean isActive;
    }

    @SerializedName("version")
    public String version;
    @SerializedName("data")
    public List<ProviderItem> providers;
}
