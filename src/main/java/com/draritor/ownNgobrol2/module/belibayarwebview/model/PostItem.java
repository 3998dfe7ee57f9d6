package com.draritor.ownNgobrol2.module.belibayarwebview.model;

/**
 * EventBus event carrying the phone number picked in the new-chat contact list back to the screen
 * that asked for it (Beli, udin transfer).
 */
public class PostItem {

    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
