package com.draritor.ownNgobrol2.module.belibayarwebview.api.json_param;

/**
 * Request body of Hit_c/getUserBroadcast, built by JsonMakerManager.getJsonGetUserBroadcast.
 */
public class GetUserBroadcast {
    public String groupID;
}
