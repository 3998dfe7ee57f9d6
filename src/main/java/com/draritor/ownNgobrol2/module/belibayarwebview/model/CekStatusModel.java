package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the pay_c/see_receipt reply, handed over as the temporary receipt by
 * CallAPI.callOpenStrukAPI. The reply carries the same envelope as the payment confirmation
 * ({"status", "info", "DATA"}); the receipt table (DATA.chart_table) travels beside it as raw text.
 */
public class CekStatusModel {

    @SerializedName("status")
    private boolean status;

    @SerializedName("info")
    private String info;

    @SerializedName("DATA")
    private PostPaymentConfirmationData data;
}
