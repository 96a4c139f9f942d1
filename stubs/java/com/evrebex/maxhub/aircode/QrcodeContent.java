// Stand-in for the panel vendor's air-code library: the connection fields a panel's QR code carries.
package com.evrebex.maxhub.aircode;

public class QrcodeContent {
    private String mApIp;
    private String mLocalIp;
    private int mPort;
    private String mSSID;
    private String mPassword;
    private String mVersion;

    QrcodeContent() {
    }

    public String getApIp() {
        return mApIp;
    }

    public String getLocalIp() {
        return mLocalIp;
    }

    public int getPort() {
        return mPort;
    }

    public String getSSID() {
        return mSSID;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getVersion() {
        return mVersion;
    }

    void set(String key, String value) {
        switch (key) {
            case "ap":
                mApIp = value;
                break;
            case "ip":
                mLocalIp = value;
                break;
            case "port":
                mPort = Integer.parseInt(value);
                break;
            case "ssid":
                mSSID = value;
                break;
            case "pwd":
                mPassword = value;
                break;
            case "v":
                mVersion = value;
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "v=" + mVersion + ";ip=" + mLocalIp + ";ap=" + mApIp + ";port=" + mPort + ";ssid=" + mSSID;
    }
}
