package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

/**
 * Request body of a single status check, serialised by JsonMakerManager.getJsonCheckStatus. The
 * JSON keys are the field names.
 */
public class CheckStatus {
    public String memberID;
    public String accountNumber;
}
