package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Body of the account registration (hit_c/register_ngobrol) sent from the publish screen.
 */
public class RegisterNgobrol {
    @Since(1.0) public String userID;
    @Since(1.0) public String groupID;
    @Since(1.0) public String deviceInfo;
    @Since(1.0) public String operatingSystem;
    @Since(1.0) public String loginBy;
}
