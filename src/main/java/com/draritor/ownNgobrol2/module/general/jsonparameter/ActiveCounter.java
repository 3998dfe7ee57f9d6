package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Body of the daily active-user counter (hit_c/counterActive); built by JsonMakerManager.getJsonActiveCounter.
 */
public class ActiveCounter {
    @Since(1.0) public String accountID;
    @Since(1.0) public String groupID;
    @Since(1.0) public String device;
    @Since(1.0) public String version;
}
