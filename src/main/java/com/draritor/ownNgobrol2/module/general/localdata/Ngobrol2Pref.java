/*
 * Wraps one private SharedPreferences file named Ngobrol_Preferences for string and boolean
 * values. Every method reopens that file through the stored Activity, so values written through
 * one instance are read back through any other.
 */
package com.draritor.ownNgobrol2.module.general.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class Ngobrol2Pref {
    /**
     * Used only to reach getSharedPreferences; the instance keeps this Activity reference for its
     * whole lifetime.
     */
    private Activity activity;

    public Ngobrol2Pref(Activity activity) {
        this.activity = activity;
    }

    public void savePrefsString(String key, String value) {
        SharedPreferences pref = activity.getSharedPreferences(
                "Ngobrol_Preferences", Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putString(key, value);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this sees the new value.
        edit.apply();
    }

    public String LoadPreferences(String key, String defaultValue) {
        SharedPreferences pref = activity.getSharedPreferences(
                "Ngobrol_Preferences", Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent; a key stored with a boolean makes getString
        // throw ClassCastException.
        return pref.getString(key, defaultValue);
    }

    public void savePrefsBool(String key, boolean value) {
        SharedPreferences pref = activity.getSharedPreferences(
                "Ngobrol_Preferences", Context.MODE_PRIVATE);
        Editor edit = pref.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public boolean loadPrefsBool(String key, boolean defaultValue) {
        SharedPreferences pref = activity.getSharedPreferences(
                "Ngobrol_Preferences", Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }
}
