package com.ralretra.insurance.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of every insurance API answer: the server's result code ("200" on success) and the
 * payload of type T.
 */
public class InsuranceResponse<T> implements Serializable {
    @SerializedName("code")
    public String code;

    @SerializedName("response")
    public T response;
}
