/*
 * Maps the video-inspiration reply on two levels: each category under "data" carries its own video
 * list under "list". GolfApiImp passes the category list to the presenter, and GolfDetailView
 * takes one category's videos.
 */
package com.draritor.ownNgobrol2.module.pvg_golf.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GolfInspirationResponseItems implements Serializable {

    @SerializedName("status_code")
    public int status_code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public List<VideoCategoryItems> videoCategoryList;

    public static class VideoCategoryItems implements Serializable {

        /**
         * The JSON key "id" fills id_category here, so code reads the category id under that name.
         */
        @SerializedName("id")
        public int id_category;

        @SerializedName("title")
        public String title;

        @SerializedName("imgpath")
        public String imgpathCategory;

        @SerializedName("list")
        public List<VideoItems> videoItem;
    }

    public static class VideoItems implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("id_category")
        public int id_category;

        /**
         * The "url" value is stored in video_id as given; nothing here parses or converts it.
         */
        @SerializedName("url")
        public String video_id;

        @SerializedName("imgpath")
        public String imgpathVideo;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;
    }
}
