package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * One transaction found by a status check by date: its id, status and date.
 */
public class CheckStatusResponseModel {
    private final String trxID;
    private final String statusTransaction;
    private final String date;

    public CheckStatusResponseModel(String trxID, String statusTransaction, String date) {
        this.trxID = trxID;
        this.statusTransaction = statusTransaction;
        this.date = date;
    }
}
