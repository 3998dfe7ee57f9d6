package com.draritor.ownNgobrol2.module.belibayarwebview.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * One element of the status-by-date reply array: {"status": true, "info": {trxID,
 * status_transaction, date}}.
 */
public class CheckStatusData {

    @SerializedName("status")
    private boolean status;

    @SerializedName("info")
    private CheckStatusInfoData info;

    public boolean isStatus() {
        return status;
    }

    public CheckStatusInfoData getInfo() {
        return info;
    }
}
