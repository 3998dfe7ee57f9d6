package com.ralretra.shop.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the payment, confirm and cancel calls under /checkout/{trxId}/. The presenter fills
 * account; password is only set for confirm, payment id and amount only for payment.
 */
public class RequestPayment implements Serializable {
    @SerializedName("account")
    public String account;
    @SerializedName("password")
    public String password;
    @SerializedName("payment_id")
    public int paymentId;
    @SerializedName("payment_amount")
    public long paymentAmount;
}
