/*
 * Groups the X-Core timestamp, account id and signature values under their header names so Gson
 * can map them together.
 */
package com.ralretra.insurance.model.header;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeaderClaim implements Serializable {
    @SerializedName("X-Core-Timestamp")
    public String timestamp;

    @SerializedName("X-Core-AccountId")
    public String account;

    @SerializedName("X-Core-Signature")
    public String signature;
}
