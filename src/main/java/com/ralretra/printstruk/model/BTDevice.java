package com.ralretra.printstruk.model;

/**
 * A Bluetooth device row of the printer picker: the name it advertises (may be null or empty)
 * and its MAC address.
 */
public class BTDevice {
    private final String name;
    private final String address;

    public BTDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
