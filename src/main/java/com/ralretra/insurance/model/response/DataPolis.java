/*
 * Bundles a policy response's customer, vehicle, heir, insurance and register sections under their
 * JSON keys. Gson fills each nested object separately, so a section absent from the JSON stays
 * null and must be checked before use.
 */
package com.ralretra.insurance.model.response;

import com.google.gson.annotations.SerializedName;
import com.ralretra.insurance.model.data.Customer;
import com.ralretra.insurance.model.data.Heir;
import com.ralretra.insurance.model.data.Insurance;
import com.ralretra.insurance.model.data.Register;
import com.ralretra.insurance.model.data.Vehicle;

import java.io.Serializable;

public class DataPolis implements Serializable {
    @SerializedName("customer")
    public Customer customer;

    @SerializedName("vehicle")
    public Vehicle vehicle;

    @SerializedName("heir")
    public Heir heir;

    @SerializedName("insurance")
    public Insurance insurance;

    @SerializedName("register")
    public Register register;
}
