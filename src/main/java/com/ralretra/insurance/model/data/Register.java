package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The registration a policy belongs to. Its transaction id is sent with the register request and
 * with every photo upload.
 */
public class Register implements Serializable {
    @SerializedName("trx_id")
    public String trxId;
}
