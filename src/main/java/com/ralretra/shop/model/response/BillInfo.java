package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One title/value row of a bill or receipt. The type tells how the value is shown (2 rupiah
 * amount, 4 person name, 9 hidden on the detail screen, 100 and above left off the receipt).
 */
public class BillInfo implements Serializable {
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public String title;
    @SerializedName("value")
    public String value;
}
