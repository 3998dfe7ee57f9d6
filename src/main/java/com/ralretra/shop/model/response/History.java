/*
 * Flat Gson model of a history entry. The subscriber, payment, product, status and favourite data
 * that Histories nests in sub-objects appear here as prefixed top-level keys, such as product_name
 * or status_type.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class History implements Serializable {

    public int listType;
    @SerializedName("trx_id")
    public String trxId;
    @SerializedName("trx_date")
    public long trxDate;
    @SerializedName("subscriber_id")
    public String subscriberId;
    /**
     * Keeps this default when the JSON omits the key, because Gson builds the object through the
     * implicit no-arg constructor before filling fields. An explicit JSON null replaces it.
     */
    @SerializedName("subscriber_id_hint")
    public String subscriberIdHint = "Subscriber ID";
    @SerializedName("subscriber_name")
    public String subscriberName;
    @SerializedName("payment_name")
    public String paymentName;
    @SerializedName("payment_icon")
    public String paymentIcon;
    @SerializedName("payment_title")
    public String paymentTitle;
    @SerializedName("payment_type")
    public int paymentType;
    @SerializedName("payment_account_number")
    public String paymentAccountNumber;
    /**
     * A single String here, whereas Histories carries how-to steps as a List of HowTo.
     */
    @SerializedName("payment_how_to")
    public String paymentHowTo;
    @SerializedName("payment_expired")
    public long paymentExpired;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("product_type")
    public String productType;
    @SerializedName("product_name")
    public String productName;
    @SerializedName("product_price")
    public long productPrice;
    @SerializedName("product_info")
    public String productInfo;
    @SerializedName("product_icon_url")
    public String productIcon;
    @SerializedName("status_name")
    public String trxStatusName;
    @SerializedName("status_type")
    public int trxStatusType;
    @SerializedName("subtotal")
    public long subtotal;
    @SerializedName("service_fee")
    public long serviceFee;
    @SerializedName("admin_fee")
    public long adminFee;
    /**
     * Java name differs from the "total" key it maps.
     */
    @SerializedName("total")
    public long totalAmount;
    @SerializedName("period")
    public int period;
    /**
     * favId and isFavourite flatten the id and status of Histories.Favourite into two top-level
     * keys.
     */
    @SerializedName("favourite_id")
    public int favId;
    @SerializedName("is_favourite")
    public boolean isFavourite;
}
