package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of POST /checkout/. With code "205" only product_price (the price asked for) and
 * new_price are read. paymentList holds the payment groups, each with its payment types.
 */
public class Checkout implements Serializable {

    /**
     * Used both for a payment group (name, is_active, payment_types) and for one payment type in
     * it. viewType is set by the payment screen: 1 for a group header, 2 for an item.
     */
    public static class PaymentType implements Serializable {
        public int viewType;
        @SerializedName("id") public int id;
        @SerializedName("name") public String name;
        @SerializedName("desc") public String desc;
        @SerializedName("icon_url") public String iconUrl;
        @SerializedName("is_active") public boolean isActive;
        @SerializedName("status") public String status;
        @SerializedName("is_native") public boolean isNative;
        @SerializedName("payment_type") public int paymentType;
        @SerializedName("payment_url") public String paymentUrl;
        @SerializedName("payment_amount") public long paymentAmount;
        @SerializedName("payment_types") public List<PaymentType> paymentTypes;
    }

    @SerializedName("trx_id")
    public String trxId;
    @SerializedName("product_name")
    public String productName;
    @SerializedName("product_icon_url")
    public String productIcon;
    @SerializedName("product_type")
    public String productType;
    @SerializedName("product_price")
    public long productPrice;
    @SerializedName("new_price")
    public long newPrice;
    @SerializedName("subscriber_id")
    public String subscriberId;
    @SerializedName("subscriber_name")
    public String subscriberName;
    @SerializedName("period")
    public int period;
    @SerializedName("subtotal")
    public long subtotal;
    @SerializedName("info")
    public List<BillInfo> info;
    @SerializedName("payment_list")
    public List<PaymentType> paymentList;
}
