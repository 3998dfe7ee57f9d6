/*
 * Forms the registration request body: a transaction id plus customer, vehicle and heir objects,
 * which Gson writes as nested JSON sub-objects under these keys.
 */
package com.ralretra.insurance.model.request;

import com.google.gson.annotations.SerializedName;
import com.ralretra.insurance.model.data.Customer;
import com.ralretra.insurance.model.data.Heir;
import com.ralretra.insurance.model.data.Vehicle;

import java.io.Serializable;

public class RequestRegister implements Serializable {
    @SerializedName("trx_id")
    public String trx_id;

    @SerializedName("customer")
    public Customer customer;

    @SerializedName("vehicle")
    public Vehicle vehicle;

    @SerializedName("heir")
    public Heir heir;
}
