package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

/**
 * Request body holding the wallet account id, built by JsonMakerManager.getJsonDoku.
 */
public class Doku {
    public String accountID;
}
