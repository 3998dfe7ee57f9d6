package com.draritor.ownNgobrol2.model.api;

/**
 * Asks the chat REST API for a fresh chat credential after the XMPP server refused the stored
 * password.
 */
public class SelfCredentialRequest {

    private String userID;
    private String resource;
    private String token;
    private String type;
    private String version;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
