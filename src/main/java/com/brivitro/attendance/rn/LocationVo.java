/*
 * Carries longitude and latitude as strings for location answers. Both are null when no location
 * is known, and toString prints them quoted.
 */
package com.brivitro.attendance.rn;

public class LocationVo {
    //经度
    private String longitude;
    //纬度
    private String latitude;

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LocationVo{" +
                "longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }
}
