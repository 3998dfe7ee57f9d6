// Stand-in for com.google.android.gms.drive.query.Filters (Play services Drive).
package com.google.android.gms.drive.query;

import java.io.File;

/**
 * Unlike Drive, which matches queries on its service, eq here checks each local file's field value
 * with equals, null matching only null.
 */
public final class Filters {

    private Filters() {
    }

    public static <T> Filter eq(final SearchableField<T> field, final T value) {
        return new Filter() {
            @Override
            boolean matches(File file) {
                T actual = field.valueOf(file);
                return actual == null ? value == null : actual.equals(value);
            }
        };
    }
}
