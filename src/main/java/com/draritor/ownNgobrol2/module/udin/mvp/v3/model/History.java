package com.draritor.ownNgobrol2.module.udin.mvp.v3.model;

/**
 * One row of the wallet history: description, amount (formatted, without "Rp"), transaction id,
 * date, whether the transaction succeeded, and its type ("C" credit, "D" debit).
 */
public class History {
    private String title;
    private String nominal;
    private String trxId;
    private String date;
    private boolean status;
    private String type;

    public History(String title, String nominal, String trxId, String date, boolean status, String type) {
        this.title = title;
        this.nominal = nominal;
        this.trxId = trxId;
        this.date = date;
        this.status = status;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getNominal() {
        return nominal;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }
}
