package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status of one transaction, as GET /transaction/status/{trxId} answers it and as the shop inbox
 * keeps it. listType is the inbox row kind (1 transaction, 2 bonus).
 */
public class ShopNotification implements Serializable {
    @SerializedName("list_type")
    public int listType;
    @SerializedName("trx_id")
    public String trxId;
    @SerializedName("trx_date")
    public long trxDate;
    @SerializedName("status_type")
    public int trxStatusType;
    @SerializedName("status_name")
    public String trxStatusName;
    @SerializedName("description")
    public String paymentDesc;
    @SerializedName("product_name")
    public String prodName;
    @SerializedName("product_icon_url")
    public String prodIconUrl;
    @SerializedName("product_amount")
    public long prodAmount;
}
