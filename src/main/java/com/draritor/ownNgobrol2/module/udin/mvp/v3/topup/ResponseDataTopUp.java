/*
 * Holds one top-up reply as plain strings, with setters for filling it and getters for reading it.
 * Nothing is parsed or checked here, so a field the reply lacks simply stays null.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

/**
 * The data block of a udin/topup reply: the transaction and confirm ids, the amount to transfer
 * (the nominal with its unique code), the bank account to transfer to and its expiry.
 */
public class ResponseDataTopUp {
    private String responseCode;
    private String responseMessage;
    private String trxId;
    private String confirmId;
    /**
     * The amount stays a String, so any arithmetic or currency formatting on it happens in the
     * caller.
     */
    private String nominal;
    private String accountNumber;
    /**
     * Kept as the text the server sent; its unit and format are not interpreted here.
     */
    private String expiresIn;
    private String logo;
    private String accountName;
    private String codeBank;
    /**
     * Kept as its own field, so a caller can show or replace the unique code without having to
     * split it out of nominal.
     */
    private String uniqueCode;

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getTrxId() {
        return trxId;
    }

    public void setTrxId(String trxId) {
        this.trxId = trxId;
    }

    public String getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getCodeBank() {
        return codeBank;
    }

    public void setCodeBank(String codeBank) {
        this.codeBank = codeBank;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }
}
