/*
 * Gson model of a payment response. Transaction, subscriber, product and fee values sit flat at
 * the top level. A nested PaymentInfo holds the account, amount, expiry and icon to pay with. A
 * Confirmation block carries a title, a description, selectable OptionItems and an error Message.
 * All classes implement Serializable, so a detail object can be passed whole between components.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PaymentDetail implements Serializable {
    public static class PaymentInfo implements Serializable {
        @SerializedName("code")
        public String code;
        @SerializedName("account_number")
        public String accountNumber;
        @SerializedName("holder")
        public String holder;
        @SerializedName("amount")
        public long amount;
        @SerializedName("expired")
        public long expired;
        @SerializedName("name")
        public String name;
        @SerializedName("icon_url")
        public String iconUrl;
    }

    /**
     * Wraps only an error string, reached through Confirmation.message.
     */
    public static class Message implements Serializable{
        @SerializedName("error")
        public String error;
    }

    public static class OptionItem implements Serializable{
        @SerializedName("value")
        public int value;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
    }

    public static class Confirmation implements Serializable{
        /**
         * Defaults to false when the key is absent, since Gson leaves primitives untouched for
         * missing keys.
         */
        @SerializedName("show")
        public boolean show;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("option")
        public List<OptionItem> optionItems;
        @SerializedName("message")
        public Message message;
    }

    /**
     * Not annotated, so Gson matches it by field name under its naming policy.
     * PurchaseResult.Payment, by contrast, maps "is_native" explicitly.
     */
    public boolean isNative;

    @SerializedName("payment_period")
    public int paymentPeriod;
    /**
     * A long here, while PaymentInfo.code is a String.
     */
    @SerializedName("payment_code")
    public long paymentCode;
    @SerializedName("trx_date")
    public long trxDate;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("payment_type")
    public int paymentType;
    @SerializedName("payment_id")
    public int paymentId;
    @SerializedName("payment_name")
    public String paymentName;
    @SerializedName("trx_id")
    public String trxId;
    @SerializedName("subscriber_id")
    public String subscriberId;
    @SerializedName("subscriber_name")
    public String subscriberName;
    @SerializedName("product_name")
    public String productName;
    @SerializedName("product_type")
    public String productType;
    @SerializedName("product_price")
    public long productPrice;
    @SerializedName("subtotal")
    public long subtotal;
    /**
     * The Java names do not match their keys: serviceFee reads "payment_fee" and adminFee reads
     * "purchase_fee". A search by either name will not find the other.
     */
    @SerializedName("payment_fee")
    public long serviceFee;
    @SerializedName("purchase_fee")
    public long adminFee;
    /**
     * total is read from "payment_amount", separate from PaymentInfo.amount.
     */
    @SerializedName("payment_amount")
    public long total;
    @SerializedName("payment_info")
    public PaymentInfo paymentInfo;
    @SerializedName("description")
    public List<String> description;
    @SerializedName("confirmation")
    public Confirmation confirmation;
    @SerializedName("product_id")
    public String productId;
}
