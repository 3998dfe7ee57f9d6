/*
 * Registration payload that Gson turns into JSON with snake_case keys. Because cobrandId is a
 * primitive int, it is sent as 0 if never set.
 */
package com.ralretra.shop.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestRegister implements Serializable {

    @SerializedName("name")
    public String name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("resource")
    public String resource;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("cobrand_id")
    public int cobrandId;
}
