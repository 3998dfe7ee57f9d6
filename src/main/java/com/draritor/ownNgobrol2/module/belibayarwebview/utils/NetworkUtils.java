/*
 * Reports whether the device has an active, connected network through ConnectivityManager, and
 * logs a debug message when it does not.
 */
package com.draritor.ownNgobrol2.module.belibayarwebview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    /**
     * Internet Detection
     */
    public static boolean isDeviceOnline(Context appContext){
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        boolean isOnline = false;

        // With no active network, netInfo is null, which counts as offline just like a network
        // that exists but is not connected.
        if (netInfo != null && netInfo.isConnected()) { //connected to the internet
            isOnline = true;

        }else{
            Log.d(TAG, "No internet Connection");

        }
        return isOnline;
    }
}
