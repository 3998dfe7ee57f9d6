package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the payment confirmation reply: {"status": bool, "info": text, "DATA": {...}}.
 * CallAPI reads DATA.chart_table separately as raw text.
 */
public class PostPaymentConfirmationItem {

    @SerializedName("status")
    private boolean status;

    @SerializedName("info")
    private String info;

    @SerializedName("DATA")
    private PostPaymentConfirmationData data;

    public boolean isStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public PostPaymentConfirmationData getData() {
        return data;
    }
}
