package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A vehicle series of one brand, with the production years that may be registered.
 */
public class Series implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("year")
    public int[] yearList;
}
