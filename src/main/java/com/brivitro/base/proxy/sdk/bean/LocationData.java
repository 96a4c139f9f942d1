/*
 * Holds latitude and longitude as strings set once in the constructor, with no parsing or range
 * check.
 */
package com.brivitro.base.proxy.sdk.bean;

/**
 * A location fix as text coordinates.
 */
public class LocationData {
    private final String latitude;
    private final String longitude;

    public LocationData(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
