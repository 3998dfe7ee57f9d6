/*
 * Parcelable description of a media item queued for sending: its path, caption, media type and a
 * selection flag. The Parcel constructor must read fields in the same order writeToParcel writes
 * them, so both must change together.
 */
package com.draritor.ownNgobrol2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SendingPhoto implements Parcelable {

    public String path;
    public String description;
    public boolean isSelected;
    public String typeMedia;

    public SendingPhoto(String path, String description, String typeMedia) {
        this.path = path;
        this.description = description;
        this.typeMedia = typeMedia;
        // New items start unselected; only the parcel path restores a true flag.
        isSelected = false;
    }

    protected SendingPhoto(Parcel in) {
        path = in.readString();
        description = in.readString();
        typeMedia = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, because Parcel has no
        // boolean-field writer used here.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<SendingPhoto> CREATOR = new Creator<SendingPhoto>() {
        @Override
        public SendingPhoto createFromParcel(Parcel in) {
            return new SendingPhoto(in);
        }

        @Override
        public SendingPhoto[] newArray(int size) {
            return new SendingPhoto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(description);
        dest.writeString(typeMedia);
        // The write order path, description, typeMedia, flag mirrors the Parcel constructor.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
