/*
 * Expandable help section: a title, lines of content and an expanded flag, readable by Gson or
 * built in code.
 */
package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VaHelp implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("is_expand")
    public boolean isExpand;
    @SerializedName("content")
    public List<String> content;

    /**
     * Always starts collapsed. Gson, lacking a no-arg constructor, creates instances without
     * running it.
     */
    public VaHelp(String title, List<String> content) {
        this.title = title;
        this.content = content;
        isExpand = false;
    }
}
