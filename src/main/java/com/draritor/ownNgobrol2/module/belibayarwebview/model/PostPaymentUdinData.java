/*
 * Gson-mapped payload of a payment post: each field is bound to a JSON key by @SerializedName, so
 * the Java field names can change freely but the annotation values must match the keys the JSON
 * uses.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.google.gson.annotations.SerializedName;

public class PostPaymentUdinData {

    @SerializedName("merchantID")
    private String merchantID;

    @SerializedName("info")
    private String info;

    @SerializedName("nominal")
    private String nominal;

    @SerializedName("redirect")
    private String redirect;

    @SerializedName("sess")
    private String sess;

    /**
     * MID is bound to a separate key from merchantID; Gson fills each only from its own key, so
     * they can differ or one can stay null.
     */
    @SerializedName("MID")
    private String MID;

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNominal() {
        return nominal;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getSess() {
        return sess;
    }

    public void setSess(String sess) {
        this.sess = sess;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }
}
