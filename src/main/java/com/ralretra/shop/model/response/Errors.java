package com.ralretra.shop.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Error body of the shop and insurance APIs. HTTP 400 answers carry an errors list; HTTP 422
 * answers carry a single code and message at the top level.
 */
public class Errors implements Serializable {
    public static class ErrorItem implements Serializable {
        @SerializedName("code") public String code;
        @SerializedName("message") public String message;
    }

    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("errors")
    public List<ErrorItem> errors;
}
