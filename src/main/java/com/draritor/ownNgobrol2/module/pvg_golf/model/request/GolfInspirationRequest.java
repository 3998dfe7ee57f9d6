/*
 * Holds a paged request body that, unlike GolfRequest, filters by category, which Gson writes as
 * {"filter":{"id_category":n},"limit":…,"page":…}.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GolfInspirationRequest implements Serializable {

    @SerializedName("filter")
    public FilterBody filter;

    @SerializedName("limit")
    public int limit;

    /**
     * Unset ints are sent as 0 rather than left out.
     */
    @SerializedName("page")
    public int page;

    public static class FilterBody implements Serializable{
        @SerializedName("id_category")
        public int id_category;
    }
}
