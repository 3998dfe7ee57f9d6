/*
 * Wraps one private SharedPreferences file behind a lazily created singleton whose only operation
 * removes every key in it.
 */
package com.ralretra.insurance;

import android.content.Context;
import android.content.SharedPreferences;

public class InsurancePreference {
    private static final String PREF_NAME = "prefInsurance";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private volatile static  InsurancePreference instance;

    public InsurancePreference(Context context){
        pref    = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static InsurancePreference getInstance(Context ctx){
        if(instance == null){
            synchronized (InsurancePreference.class){
                if (instance == null){
                    instance = new InsurancePreference(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * apply empties the in-memory values at once and writes to disk in the background, so the disk
     * copy may briefly still hold the old keys.
     */
    public void clear(){
        editor = pref.edit();
        editor.clear();
        editor.apply();
    }
}
