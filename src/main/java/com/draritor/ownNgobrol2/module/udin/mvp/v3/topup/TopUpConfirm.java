package com.draritor.ownNgobrol2.module.udin.mvp.v3.topup;

/**
 * Request body of udin/topUpConfirm, serialised by JsonMakerManager with Gson: the confirm id the
 * top-up reply gave.
 */
public class TopUpConfirm {
    public String confirmID;
}
