package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

/**
 * Request body of udin/topup, serialised by JsonMakerManager with Gson: the field names are the
 * JSON keys.
 */
public class TopUp {
    public String accountID;
    public String bankID;
    public String amount;
}
