/*
 * Mutable holder for the device details taken from a scanned code: network credentials and
 * addresses, version, device count and list, connect code, and flags for the PIN window, safe
 * mode, hidden SSID, info request and access point state. It has no logic beyond string
 * formatting.
 */
package com.evrebex.maxhub.screensharesdk.connection;

import java.io.Serializable;

/**
 * 设备信息
 * 扫码时得到的实体类
 *
 */
public class ConnectDevice implements Serializable {
    public int netStatus;
    public String ssid;
    public String password;
    public String wifiName;
    public String netIp;
    public String apIp;
    public String qrcodeUrl;
    public String openSourceUrl;
    public String bssid;
    public String version;
    public int deviceCount;
    public String deviceList;
    public String connectCode;
    public boolean pinCodeWindowShowing;
    public boolean safeModeEnabled;
    public boolean ssidHide;
    public boolean needInfo;
    public boolean apEnabled;

    /**
     * Prints only the SSID, version, password, Wi-Fi name and the two IPs; the flags, counts,
     * lists, URLs and connect code are left out.
     */
    @Override
    public String toString() {
        return "ConnectDevice{" +
                "ssid='" + ssid + '\'' +
                ", version='" + version + '\'' +
                ", password='" + password + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", netIp='" + netIp + '\'' +
                ", apIp='" + apIp + '\'' +
                '}';
    }
}
