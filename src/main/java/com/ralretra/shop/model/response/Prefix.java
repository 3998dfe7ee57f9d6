/*
 * Gson fills this from a versioned answer: a version, and under "data" the prefix items, each
 * naming the provider a number prefix belongs to.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A version string paired with the phone-number prefix list (prefix to provider).
 */
public class Prefix implements Serializable {
    public static class PrefixItem implements Serializable {
        @SerializedName("prefix_code") public String prefixCode;
        /**
         * This is an int, as Provider.ProviderItem.id is.
         */
        @SerializedName("provider_id") public int providerId;
        @SerializedName("provider_name") public String providerName;
    }

    @SerializedName("version")
    public String version;
    @SerializedName("data")
    public List<PrefixItem> prefixs;
}
