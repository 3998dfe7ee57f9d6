package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The shop account of this user: its id (the "account" path segment of later calls) and token.
 */
public class ShopUser implements Serializable {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("token")
    public String token;
}
