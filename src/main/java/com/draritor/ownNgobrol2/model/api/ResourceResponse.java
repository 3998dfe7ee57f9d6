package com.draritor.ownNgobrol2.model.api;

import java.util.List;

/**
 * Reply to a ResourceRequest: one entry per known user.
 */
public class ResourceResponse {

    private List<Contact> contacts;

    public List<Contact> getContacts() {
        return contacts;
    }
}
