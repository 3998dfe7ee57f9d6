package com.draritor.ownNgobrol2.model.api;

import java.util.List;

/**
 * Asks the chat REST API for the resources of the listed users.
 */
public class ResourceRequest {

    private String userID;
    private String versions;
    private String resource;
    private List<String> users;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }
}
