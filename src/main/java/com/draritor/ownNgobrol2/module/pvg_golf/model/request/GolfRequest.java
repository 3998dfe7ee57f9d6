/*
 * Holds the JSON body that every golf endpoint POSTs, with filter, limit and page keys.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GolfRequest implements Serializable {

    @SerializedName("filter")
    public FilterBody filter;

    @SerializedName("limit")
    public int limit;

    @SerializedName("page")
    public int page;

    /**
     * This class has no fields, so a set filter is written as {}; a null filter is left out under
     * Gson's default settings.
     */
    public static class FilterBody implements Serializable {
    }
}
