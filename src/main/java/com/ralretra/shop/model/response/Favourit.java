package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One saved favourite purchase. listType is local: the favourites list sets it to tell item rows
 * from the loading row.
 */
public class Favourit implements Serializable {
    public int listType;
    @SerializedName("favourite_id")
    public int favId;
    @SerializedName("favourite_name")
    public String favName;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("product_name")
    public String productName;
    @SerializedName("product_icon_url")
    public String productIcon;
    @SerializedName("subscriber_id")
    public String subscriberId;
    @SerializedName("subscriber_id_hint")
    public String subscriberIdHint;
    @SerializedName("period")
    public int period;
}
