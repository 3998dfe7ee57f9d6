/*
 * Serializable group-member record whose natural ordering puts the current user first, then saved
 * contacts, then everyone else, each group sorted by name. compareTo reads the user's phone from
 * Pref and checks contact status through App's dbContact, so sorting a list queries the database
 * twice per comparison.
 */
package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.config.Pref;

import java.io.Serializable;

public class GroupMember implements Serializable, Comparable<GroupMember> {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is null after deserialization and must be set again.
     */
    private transient Bitmap avatar;
    private String phone;
    private String name;
    private String nick;
    private String status;
    private boolean isAdmin;

    public GroupMember(Bitmap avatar, String phone, String name, String nick, String status, boolean isAdmin) {
        this.avatar = avatar;
        this.phone = phone;
        this.name = name;
        this.nick = nick;
        this.status = status;
        this.isAdmin = isAdmin;
    }

    public GroupMember(String phone, String name, String role) {
        this.phone = phone;
        this.name = name;
        // Only the exact lowercase string "admin" grants admin; a null role throws
        // NullPointerException.
        this.isAdmin = role.equals("admin") ? true : false;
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

    public String getNick() {
        return nick;
    }

    public String getStatus() {
        return status;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Example: with the user's phone in Pref, a member Budi who is a contact sorts before Andi who
     * is not, despite the name order. If both phones equal the user's, the method returns -1 in
     * both directions.
     */
    @Override
    public int compareTo(GroupMember groupMember) {
        if (this.getPhone().equals(Pref.getInstance().getPhone())) {
            return -1;
        } else if (groupMember.getPhone().equals(Pref.getInstance().getPhone())) {
            return 1;
        } else {
            boolean isContact = App.getContext().dbContact.isContact(this.getPhone());
            boolean isContact2 = App.getContext().dbContact.isContact(groupMember.getPhone());
            if (isContact && !isContact2) {
                return -1;
            } else if (!isContact && isContact2) {
                return 1;
            } else {
                // Names are compared case-sensitively, so uppercase names sort before lowercase
                // ones; a null name throws NullPointerException.
                return this.getName().compareTo(groupMember.getName());
            }
        }
    }
}
