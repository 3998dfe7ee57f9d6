package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The JSON the registration call hands back: the server's result code and the registered user.
 */
public class ShopRegister implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("response")
    public ShopUser response;
}
