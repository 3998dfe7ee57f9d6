// Stand-in for com.google.android.gms.drive.query.Filter (Play services Drive): one condition of
// a query, checked against a file of the local app folder (see drive/Drive.java).
package com.google.android.gms.drive.query;

import java.io.File;

public abstract class Filter {

    Filter() {
    }

    abstract boolean matches(File file);
}
