/*
 * Carries a vehicle's identifying details under their JSON keys for Gson. Two fields use the
 * snake_case key as their Java name, unlike the camelCase rest.
 */
package com.ralretra.insurance.model.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vehicle implements Serializable {
    @SerializedName("brand")
    public String brand;

    @SerializedName("series")
    public String series;

    @SerializedName("registration_number")
    public String registration_number;

    @SerializedName("registration_plate")
    public String registration_plate;

    /**
     * Holds a numeric JSON value and stays 0 when the key is absent.
     */
    @SerializedName("year")
    public int year;

    @SerializedName("color")
    public String color;

    @SerializedName("transmission")
    public String transmission;

    @SerializedName("engine_number")
    public String engineNumber;

    @SerializedName("frame_number")
    public String frameNumber;
}
