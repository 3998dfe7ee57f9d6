/*
 * Gson model for a message body, with helpers that parse a JSON string into it. The @Since markers
 * only take effect when Gson is built with a version through GsonBuilder, which these helpers do
 * not do.
 */
package com.draritor.ownNgobrol2.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Since;

public class BodyMessageJSON {

    @Since(1.0) public String type;
    @Since(1.0) public String content;
    @Since(1.0) public String fileSize;
    @Since(1.0) public String image_path;
    @Since(1.0) public String description;

    /**
     * Reports whether Gson parses the string into this type without throwing; the parsed object is
     * discarded.
     */
    public static boolean isJSONValid(String json) {
        try {
            new Gson().fromJson(json, BodyMessageJSON.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same parse as isJSONValid, but returns the object, or null on any exception.
     */
    public static BodyMessageJSON convertFromJSON(String contentStr) {
        try {
            return new Gson().fromJson(contentStr, BodyMessageJSON.class);
        } catch (Exception e) {
            return null;
        }
    }
}
