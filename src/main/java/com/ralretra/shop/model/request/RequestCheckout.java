package com.ralretra.shop.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of POST /checkout/. The presenter fills account with the shop user id before sending.
 */
public class RequestCheckout implements Serializable {
    @SerializedName("account")
    public String account;
    @SerializedName("product_id")
    public String product_id;
    @SerializedName("product_price")
    public long product_price;
    @SerializedName("subscriber_id")
    public String subscriber_id;
    @SerializedName("period")
    public int period;
}
