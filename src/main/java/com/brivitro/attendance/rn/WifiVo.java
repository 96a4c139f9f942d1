package com.brivitro.attendance.rn;

/**
 * The Wi-Fi the attendance page asks for: the access point's MAC, the network's name and the radio's state.
 */
public class WifiVo {
    private String macID;
    private String wifiName;
    private String wifiState;

    public String getMacID() {
        return macID;
    }

    public void setMacID(String macID) {
        this.macID = macID;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiState() {
        return wifiState;
    }

    public void setWifiState(String wifiState) {
        this.wifiState = wifiState;
    }
}
