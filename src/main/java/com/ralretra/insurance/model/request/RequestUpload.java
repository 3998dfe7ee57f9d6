package com.ralretra.insurance.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the PATCH photo upload: the registration's transaction id, the photo kind (one of the
 * InsuranceConfig values) and the JPEG as Base64 with the MD5 checksum of that Base64 text.
 */
public class RequestUpload implements Serializable {
    @SerializedName("trx_id")
    public String trx_id;

    @SerializedName("type")
    public String type;

    @SerializedName("image")
    public Image image;

    public static class Image implements Serializable {
        @SerializedName("base64")
        public String base64;

        @SerializedName("checksum")
        public String checksum;
    }
}
