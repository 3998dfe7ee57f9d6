package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

/**
 * Request body of the official-account list, built by JsonMakerManager.getJsonGetOfficialAccount.
 */
public class GetOfficialAccount {
    public String groupID;
}
