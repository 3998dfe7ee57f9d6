package com.draritor.ownNgobrol2.model;

/**
 * One resource (brand app) of a user, with whether it is picked in the resource list.
 */
public class UserResourceList {

    private String resourceName;
    private boolean active;

    public UserResourceList(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
