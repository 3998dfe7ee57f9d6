package com.draritor.ownNgobrol2.model.api;

import java.util.List;

/**
 * One user in a resource reply: the user id and the resources (app brands) it is signed in with.
 */
public class Contact {

    private String userID;
    private List<String> resource;

    public String getUserID() {
        return userID;
    }

    public List<String> getResource() {
        return resource;
    }
}
