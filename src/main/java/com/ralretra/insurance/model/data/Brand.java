package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A vehicle brand offered for a policy product.
 */
public class Brand implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;
}
