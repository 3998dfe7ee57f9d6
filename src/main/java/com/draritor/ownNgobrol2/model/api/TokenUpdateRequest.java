package com.draritor.ownNgobrol2.model.api;

/**
 * Sends a new FCM token of the user to the chat REST API.
 */
public class TokenUpdateRequest {

    private String userID;
    private String version;
    private String type;
    private String resource;
    private String token;

    public TokenUpdateRequest(String userID) {
        this.userID = userID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
