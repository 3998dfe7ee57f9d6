package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET /transaction/receipt/{trxId}: the receipt rows of the transaction.
 */
public class ShopReceipt implements Serializable {
    @SerializedName("info")
    public List<BillInfo> info;
}
