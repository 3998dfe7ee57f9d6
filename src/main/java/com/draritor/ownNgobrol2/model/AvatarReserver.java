/*
 * Holds one process-wide avatar bitmap through a lazily created singleton; getInstance is not
 * synchronized.
 */
package com.draritor.ownNgobrol2.model;

import android.graphics.Bitmap;

public class AvatarReserver {

    private static AvatarReserver ourInstance;

    private Bitmap avatar;

    public static AvatarReserver getInstance(){
        if(ourInstance == null) {
            ourInstance = new AvatarReserver();
        }
        return ourInstance;
    }

    public void setAvatar(Bitmap avatar){
        if(avatar != null) {
            // Stores a 480x480 copy without filtering, whatever the input's aspect ratio; a null
            // argument leaves the previous avatar in place.
            this.avatar = Bitmap.createScaledBitmap(avatar, 480, 480, false);
        }
    }

    public Bitmap getAvatar(){
        return avatar;
    }
}
