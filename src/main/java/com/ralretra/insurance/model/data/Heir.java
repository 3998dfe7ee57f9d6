/*
 * Pairs an heir's name and mobile number, each bound to a JSON key for Gson.
 */
package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Heir implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("mobile_number")
    public String mobileNumber;
}
