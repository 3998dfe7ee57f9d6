/*
 * Serializable contact record holding a name, status, phone, resource and an avatar given either
 * as a Bitmap or as a URI string. The Bitmap is transient, so after deserialization only the URI
 * survives and getAvatar falls back to the shared App.ICON_PROFILE. Each constructor sets only one
 * of the two avatar fields.
 */
package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

import com.draritor.ownNgobrol2.App;

import java.io.Serializable;

public class Contact implements Serializable {
    private static final long serialVersionUID = 1L;

    private String avatarUri;
    /**
     * Transient because Bitmap is not Serializable; it is null after deserialization.
     */
    private transient Bitmap avatar;
    private String name;
    private String status;
    private String phone;
    private String resource;

    public Contact(Bitmap avatar, String name, String status, String phone) {
        this.avatar = avatar;
        this.name = name;
        this.status = status;
        this.phone = phone;
    }

    public Contact(String avatarUri, String name, String status, String phone) {
        this.avatarUri = avatarUri;
        this.name = name;
        this.status = status;
        this.phone = phone;
    }

    public Bitmap getAvatar() {

        if (avatar == null) {
            // Shared default icon returned whenever no bitmap is held, including for contacts
            // built with the URI constructor.
            return App.ICON_PROFILE;
        } else {
            return avatar;
        }

    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getPhone() {
        return phone;
    }

    public String getResource() {
        return resource;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Returns true for a null phone or for one of three fixed numbers, compared as exact strings,
     * so formatting differences such as a leading plus sign do not match.
     */
    public static boolean isAdmin(String phone) {
        return (phone == null || phone.equals("6281222222222") || phone.equals("6281233333333") ||
                phone.equals("6281244444444")) ? true : false;
    }

    /**
     * Kept apart from getAvatar, which never reads this field.
     */
    public String getAvatarUri() {
        return avatarUri;
    }

    public void setAvatarUri(String avatarUri) {
        this.avatarUri = avatarUri;
    }
}
