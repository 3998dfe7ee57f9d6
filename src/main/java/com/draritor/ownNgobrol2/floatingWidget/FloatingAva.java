/*
 * Holds the mutable state shown for one floating avatar: phone string, notification count,
 * selection flag and optional bitmap. ContactWidgetAdapter reads these when it binds a chathead.
 */
package com.draritor.ownNgobrol2.floatingWidget;

import android.graphics.Bitmap;

public class FloatingAva {

    private String phone;
    private int countNotif;
    private boolean isSelected;
    private Bitmap ava;

    public FloatingAva() {
        this("");
    }

    public FloatingAva(String phone) {
        this(phone, 0);
    }

    /**
     * Every constructor ends here, so each instance starts unselected and with no bitmap, which
     * the adapter shows as the default profile icon.
     */
    public FloatingAva(String phone, int countNotif) {
        this.phone = phone;
        this.countNotif = countNotif;
        isSelected = false;
        ava = null;
    }

    public String getPhone() {
        return phone;
    }

    public int getCountNotif() {
        return countNotif;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public Bitmap getAva() {
        return ava;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountNotif(int countNotif) {
        this.countNotif = countNotif;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setAva(Bitmap ava) {
        this.ava = ava;
    }
}
