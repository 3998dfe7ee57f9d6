/*
 * Gson-mapped holder for four string fields of a transaction status reply: trxID,
 * status_transaction, SUCCESS and date. Each @SerializedName fixes the JSON key independently of
 * the Java field name, and a key absent from the JSON leaves its field null.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.api.response;

import com.google.gson.annotations.SerializedName;

public class CheckStatusInfoData {

    @SerializedName("trxID")
    private String trxID;

    @SerializedName("status_transaction")
    private String status_transaction;

    /**
     * The JSON key is the uppercase "SUCCESS", matched exactly, and its value is kept as a string.
     */
    @SerializedName("SUCCESS")
    private String SUCCESS;

    @SerializedName("date")
    private String date;


    public String getTrxID() {
        return trxID;
    }

    public void setTrxID(String trxID) {
        this.trxID = trxID;
    }

    public String getStatus_transaction() {
        return status_transaction;
    }

    public void setStatus_transaction(String status_transaction) {
        this.status_transaction = status_transaction;
    }

    public String getSUCCESS() {
        return SUCCESS;
    }

    public void setSUCCESS(String SUCCESS) {
        this.SUCCESS = SUCCESS;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
