/*
 * Reports whether Google Play services are usable on the device, treating any result other than
 * ConnectionResult.SUCCESS as unavailable.
 */
package com.draritor.ownNgobrol2.model;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayServiceUtils {

    public static boolean checkPlayServices(Context context) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(context);
        return (result == ConnectionResult.SUCCESS) ? true : false;
    }
}
