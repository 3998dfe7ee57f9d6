/*
 * Enumerates two presets (RECT and CIRCULAR) and makes them Parcelable. Each value is written as
 * its ordinal and read back by indexing values(), so the declaration order of the constants is
 * part of the parcel format.
 */
package com.draritor.ownNgobrol2.image;

import android.os.Parcel;
import android.os.Parcelable;

public enum CropDemoPreset implements Parcelable {
    RECT, CIRCULAR;

    // ------------------------
    // ----- Parcelable -------
    // ------------------------

    public static final Parcelable.Creator<CropDemoPreset> CREATOR = new Parcelable.Creator<CropDemoPreset>() {

        public CropDemoPreset createFromParcel(Parcel in) {
            // Reordering or inserting constants changes which preset an existing parcel decodes
            // to. An int outside 0..1 throws ArrayIndexOutOfBoundsException.
            return CropDemoPreset.values()[in.readInt()];
        }

        public CropDemoPreset[] newArray(int size) {
            return new CropDemoPreset[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
