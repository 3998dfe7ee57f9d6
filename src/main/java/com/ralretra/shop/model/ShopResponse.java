package com.ralretra.shop.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of every shop API answer: the server's own result code (a String, e.g. "200", "204",
 * "205") and the payload of type T.
 */
public class ShopResponse<T> implements Serializable {
    @SerializedName("code")
    public String code;

    @SerializedName("response")
    public T response;
}
