package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

/**
 * What the top-up form sends: the wallet account (the phone number), the chosen bank's id and the
 * amount as typed (digits only).
 */
public class ParamTopUpModel {
    private String accountID;
    private String bankID;
    private String amount;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getBankID() {
        return bankID;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
