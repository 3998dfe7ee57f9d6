/*
 * Holds fixed string keys whose values name a vehicle, a customer, and chassis, license,
 * registration and customer-id fields.
 */
package com.ralretra.insurance;

public class InsuranceConfig {
    public static final String KEY_KENDARAAN    = "Vehicle";
    public static final String KEY_PERSON       = "Customer";
    public static final String KEY_NO_RANGKA    = "ChassisNumber";
    public static final String KEY_SIM          = "LicenseNumber";
    public static final String KEY_STNK         = "RegistrationNumber";
    public static final String KEY_IDENTITAS    = "CustomerId";
}
