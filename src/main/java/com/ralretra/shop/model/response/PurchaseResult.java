/*
 * Gson model of a purchase outcome: the transaction id, date, status and description, plus a
 * nested Payment that tells how the user pays.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseResult implements Serializable{
    @SerializedName("trx_id")
    public String trxId;
    /**
     * The explicit 0 values equal the Java defaults for long and int.
     */
    @SerializedName("trx_date")
    public long trxDate = 0;
    @SerializedName("status_type")
    public int trxStatusType = 0;
    @SerializedName("status_name")
    public String trxStatusName;
    @SerializedName("description")
    public String trxDesc;
    /**
     * Starts as a fresh Payment, so payment is non-null when the JSON omits the key. An explicit
     * JSON null still replaces it.
     */
    @SerializedName("payment")
    public Payment payment = new Payment();

    public static class Payment implements Serializable {
        /**
         * Also used by Histories.Payment.PaymentInfo.howTo.
         */
        public static class HowTo implements Serializable {
            @SerializedName("title")
            public String title;
            @SerializedName("is_expand")
            public boolean isExpand;
            @SerializedName("content")
            public List<String> content;
        }

        @SerializedName("type")
        public int type;
        @SerializedName("is_native")
        public boolean isNative;
        @SerializedName("how_to")
        public List<HowTo> howTo;
        @SerializedName("url")
        public String url;
        @SerializedName("app")
        public String app;
    }
}
