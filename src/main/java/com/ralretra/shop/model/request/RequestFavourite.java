package com.ralretra.shop.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of POST (add) and DELETE (remove) /transaction/favourite/{account}. Removal only needs
 * favourite_id.
 */
public class RequestFavourite implements Serializable {
    @SerializedName("favourite_id")
    public int favId;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("subscriber_id")
    public String subscriberId;
    @SerializedName("subscriber_name")
    public String subscriberName;
    @SerializedName("period")
    public int period;
}
