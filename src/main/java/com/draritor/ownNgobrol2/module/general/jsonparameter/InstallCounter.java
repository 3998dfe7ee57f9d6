package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Body of the install counter (Hit_c/install); built by JsonMakerManager.getJsonInstallCounter.
 */
public class InstallCounter {
    @Since(1.0) public String userID;
    @Since(1.0) public String groupID;
    @Since(1.0) public String device;
    @Since(1.0) public String operatingSystem;
}
