package com.draritor.ownNgobrol2.module.general.jsonparameter;

import com.google.gson.annotations.Since;

/**
 * Body of the welcoming-note request (hit_c/welcoming); TO is the new user's number.
 */
public class WelcomingNote {
    @Since(1.0) public String TO;
    @Since(1.0) public String groupID;
    @Since(1.0) public String resources;
    @Since(1.0) public String os;
}
