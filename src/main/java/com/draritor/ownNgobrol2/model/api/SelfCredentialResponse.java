package com.draritor.ownNgobrol2.model.api;

/**
 * Reply to a SelfCredentialRequest: the code the new password is derived from (PassGenerator),
 * for the user and resource named.
 */
public class SelfCredentialResponse {

    private String status;
    private String code;
    private String userID;
    private String resource;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getUserID() {
        return userID;
    }

    public String getResource() {
        return resource;
    }
}
