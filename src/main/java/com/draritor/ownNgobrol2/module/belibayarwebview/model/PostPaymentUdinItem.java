/*
 * Gson-mapped wrapper read from the uppercase keys URL and DATA, with DATA deserialized as a
 * nested PostPaymentUdinData; a missing key leaves its field null.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.model;

import com.google.gson.annotations.SerializedName;

public class PostPaymentUdinItem {

    @SerializedName("URL")
    private String URL;

    @SerializedName("DATA")
    private PostPaymentUdinData DATA;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public PostPaymentUdinData getDATA() {
        return DATA;
    }

    public void setDATA(PostPaymentUdinData DATA) {
        this.DATA = DATA;
    }
}
