/*
 * Maps the news reply, whose items sit under "list" rather than under "data" as in the other
 * replies.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsResponseItems implements Serializable{

    @SerializedName("list")
    public List<ListNews> NewsItems;

    /**
     * Each news item carries an id, a title and an image path.
     */
    public static class ListNews implements Serializable{

        @SerializedName("id")
        public int id;

        @SerializedName("title")
        public String title;

        @SerializedName("imgpath")
        public String imgpath;
    }
}
