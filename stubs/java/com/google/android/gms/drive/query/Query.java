// Stand-in for com.google.android.gms.drive.query.Query (+Builder) from Play services Drive: the
// filters of a query, all of which must hold (as Drive joins added filters with "and").
package com.google.android.gms.drive.query;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Query {

    public static class Builder {
        private final List<Filter> filters = new ArrayList<>();

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Query build() {
            return new Query(filters);
        }
    }

    private final List<Filter> filters;

    private Query(List<Filter> filters) {
        this.filters = new ArrayList<>(filters);
    }

    /** Used by the stand-in DriveFolder: whether a local app-folder file satisfies every filter. */
    public boolean matches(File file) {
        for (Filter filter : filters) {
            if (!filter.matches(file)) {
                return false;
            }
        }
        return true;
    }
}
