/*
 * Bundle of the sixteen values a payment confirmation needs. They are filled once through the
 * constructor and read back through getters. There are no setters, so nothing in this class
 * changes a value after construction. Nothing is checked, so nulls and empty strings are kept
 * exactly as given.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * What a payment confirmation posts to urlPaymentConfirm (CallAPI.callPaymentConfirmationApiNative):
 * the buyer and his wallet PIN, the amount and product of the checkout, the payment-page session
 * (sessionid, mid, trxID, info), the app group id, the "d" flag, the signed token and the origin.
 */
public class PaymentConfirmModel {
    private String userID;
    private String passCode;
    /**
     * The amount is text, not a number, and no parsing, rounding or formatting happens here.
     */
    private String paymentAmount;
    private String productSubgroup;
    /**
     * The sub group id is a String here although CheckoutModel holds it as an int, so a caller
     * copying it across must turn the number into text.
     */
    private String productSubgroupID;
    private String accountNumber;
    private String itemType;
    private String sessionID;
    private String info;
    private String mid;
    private String trxID;
    private String groupID;
    private String d;
    private String token;
    private String from;
    private String urlPaymentConfirm;

    /**
     * All sixteen parameters are Strings and are matched only by position. Swapping two of them,
     * for example sessionID and mid, still compiles and silently sends each value under the
     * other's name.
     */
    public PaymentConfirmModel(String userID, String passCode, String paymentAmount, String productSubgroup,
                               String productSubgroupID, String accountNumber, String itemType, String sessionID,
                               String info, String mid, String trxID, String groupID, String d, String token,
                               String from, String urlPaymentConfirm) {
        this.userID = userID;
        this.passCode = passCode;
        this.paymentAmount = paymentAmount;
        this.productSubgroup = productSubgroup;
        this.productSubgroupID = productSubgroupID;
        this.accountNumber = accountNumber;
        this.itemType = itemType;
        this.sessionID = sessionID;
        this.info = info;
        this.mid = mid;
        this.trxID = trxID;
        this.groupID = groupID;
        this.d = d;
        this.token = token;
        this.from = from;
        this.urlPaymentConfirm = urlPaymentConfirm;
    }

    public String getUserID() {
        return userID;
    }

    public String getPassCode() {
        return passCode;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public String getProductSubgroup() {
        return productSubgroup;
    }

    public String getProductSubgroupID() {
        return productSubgroupID;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getInfo() {
        return info;
    }

    public String getMid() {
        return mid;
    }

    public String getTrxID() {
        return trxID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getD() {
        return d;
    }

    public String getToken() {
        return token;
    }

    public String getFrom() {
        return from;
    }

    public String getUrlPaymentConfirm() {
        return urlPaymentConfirm;
    }
}
