/*
 * Holds a customer's personal record as a Gson-mapped object, where each field is bound to a
 * snake_case JSON key by @SerializedName, so renaming a Java field leaves the wire format
 * unchanged.
 */
package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Customer implements Serializable {
    @SerializedName("identity_type")
    public int idType;

    @SerializedName("identity_no")
    public String idNumber;

    @SerializedName("name")
    public String name;

    @SerializedName("gender")
    public String gender;

    @SerializedName("address")
    public String address;

    @SerializedName("city")
    public String city;

    @SerializedName("mobile_number")
    public String mobileNumber;

    @SerializedName("occupation")
    public String occupation;

    @SerializedName("email")
    public String email;

    @SerializedName("license_number")
    public String licenseNumber;

    /**
     * Kept as a raw string, with no date parsing or format check here.
     */
    @SerializedName("date_of_birth")
    public String dob;

    @SerializedName("identity")
    public Identity identity;
}
