/*
 * Gson fills these private fields by reflection from the keys in the SerializedName annotations.
 * The Java field names can change freely, but the annotation strings must match the reply's keys
 * exactly. A key absent from the reply leaves its field null.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.google.gson.annotations.SerializedName;

/**
 * DATA part of the payment confirmation reply: the receipt fields shown by StrukNativeActivity.
 * biller_status "SUCCESS" means the biller delivered the product.
 */
public class PostPaymentConfirmationData {

    @SerializedName("trxid")
    private String trxid;

    @SerializedName("accountnumber")
    private String accountnumber;

    @SerializedName("trxtime")
    private String trxtime;

    /**
     * The amount stays text as sent; no number parsing happens here, so any formatting is up to
     * whoever reads it.
     */
    @SerializedName("total_amount")
    private String total_amount;

    @SerializedName("payment_status")
    private String payment_status;

    /**
     * Only stored as a string; this class does not interpret it, so any comparison with "SUCCESS"
     * is made by the reader.
     */
    @SerializedName("biller_status")
    private String biller_status;

    @SerializedName("pesan_biller")
    private String pesan_biller;

    public String getTrxid() {
        return trxid;
    }

    public String getAccountnumber() {
        return accountnumber;
    }

    public String getTrxtime() {
        return trxtime;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getBiller_status() {
        return biller_status;
    }

    public String getPesan_biller() {
        return pesan_biller;
    }
}
