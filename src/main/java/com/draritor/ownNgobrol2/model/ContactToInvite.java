package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

/**
 * A contact in a group's invite list; invite tells whether it is picked.
 */
public class ContactToInvite {

    private Bitmap avatar;
    private String phone;
    private String name;
    private String status;
    private boolean invite;

    public ContactToInvite(Bitmap avatar, String phone, String name, String status, boolean invite) {
        this.avatar = avatar;
        this.phone = phone;
        this.name = name;
        this.status = status;
        this.invite = invite;
    }

    /**
     * A member added by number only (the group's creator): no avatar or status, and invited.
     */
    public ContactToInvite(String phone, String name) {
        this.phone = phone;
        this.name = name;
        this.invite = true;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public boolean getInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }
}
