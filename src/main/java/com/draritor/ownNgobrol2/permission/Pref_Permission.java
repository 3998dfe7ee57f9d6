/*
 * Persists two permission flags in a private shared preferences file: one for whether access was
 * granted, and one for whether the user chose never to be asked again. Both read as false until
 * they are first set.
 */
package com.draritor.ownNgobrol2.permission;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref_Permission {

    /**
     * Preference
     */
    Context _context;
    int PRIVATE_MODE = 0;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    // Shared Preference file name
    private static final String PREF_NAME = "Ngobrol_Permission";

    private static final String KEY_HAS_GRANTED = "hasGranted";
    private static final String KEY_HAS_NEVER_ASK_AGAIN = "hasNeverAskAgain";

    // Constructor
    public Pref_Permission(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void setHasGranted(boolean status) {
        editor = pref.edit();
        editor.putBoolean(KEY_HAS_GRANTED, status);
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // read straight afterwards sees the new flag.
        editor.apply();
    }

    public boolean hasGranted() {
        return pref.getBoolean(KEY_HAS_GRANTED, false);
    }

    public void setHasNeverAskAgain(boolean status) {
        editor = pref.edit();
        editor.putBoolean(KEY_HAS_NEVER_ASK_AGAIN, status);
        editor.apply();
    }

    public boolean hasNeverAskAgain() {
        return pref.getBoolean(KEY_HAS_NEVER_ASK_AGAIN, false);
    }
}
