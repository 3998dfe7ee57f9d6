/*
 * Maps the funny-feed JSON reply; GolfApiImp passes the "data" list to the presenter and only logs
 * status_code, message and created_date.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FunnyResponseItems {

    @SerializedName("data")
    public List<ListFunny> funnyItems;

    @SerializedName("status_code")
    public int status_code;

    @SerializedName("message")
    public String message;

    @SerializedName("created_date")
    public String created_date;

    /**
     * Each entry carries an id, a title and its text body.
     */
    public static class ListFunny implements Serializable {
        @SerializedName("id")
        public int id;

        @SerializedName("title")
        public String title;

        @SerializedName("body")
        public String body;
    }

}
