// Stand-in for com.google.android.gms.drive.query.SearchableField (Play services Drive): the file
// properties a query can filter on. Of the local app folder's files (see drive/Drive.java), the
// title is the file name.
package com.google.android.gms.drive.query;

import java.io.File;

public abstract class SearchableField<T> {

    public static final SearchableField<String> TITLE = new SearchableField<String>() {
        @Override
        String valueOf(File file) {
            return file.getName();
        }
    };

    SearchableField() {
    }

    abstract T valueOf(File file);
}
