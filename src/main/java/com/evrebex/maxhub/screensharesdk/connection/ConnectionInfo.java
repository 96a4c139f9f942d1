/*
 * Holds what a client needs to reach a receiver: access point IP, local IP, port, SSID, password,
 * protocol version and how the details were obtained. transformQrcodeContent builds one from
 * parsed QR content, and SessionManager keeps the instance passed to its connect call so
 * getConnectionInfo can return it later.
 */
package com.evrebex.maxhub.screensharesdk.connection;

import com.evrebex.maxhub.aircode.QrcodeContent;

public class ConnectionInfo {
    private static final String TAG = "ConnectionInfo";

    private String mAp;
    private String mIp;
    private int mPort;
    private String mSSID;
    private String mPassword;
    /**
     * Marked transient, so serializers that honour the modifier skip the connection type.
     */
    private transient ConnectType mType;
    private String mVersion;



    /**
     * QR_CODE is the default type, so even an instance built from null content reports a type.
     */
    public ConnectionInfo() {
        mType = ConnectType.QR_CODE;
    }

    public String getApIp() {
        return mAp;
    }

    public String getIp() {
        return mIp;
    }

    public String getPassword() {
        return mPassword;
    }

    public int getPort() {
        return mPort;
    }

    public String getSsid() {
        return mSSID;
    }

    public ConnectType getType() {
        return mType;
    }
    public String getVersion(){
        return mVersion;
    }

    public void setApIp(String ap) {
        mAp = ap;
    }

    public void setIp(String ip) {
        mIp = ip;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public void setSsid(String ssid) {
        mSSID = ssid;
    }

    public void setType(ConnectType type) {
        mType = type;
    }
    public void setVersion(String version){
        mVersion = version;
    }

    @Override
    public String toString() {
        // The password is printed as-is, so anything logging this string also logs the credential.
        return "mAp:" + mAp +
                ";mIp:" + mIp +
                ";ssid:" + mSSID +
                ";password(采样):" + mPassword +
                ";mPort:" + mPort +
                ";version:" + mVersion;
    }

    /**
     * Null content yields an empty instance: null strings, port 0 and type QR_CODE.
     */
    public static ConnectionInfo transformQrcodeContent(QrcodeContent content) {
        ConnectionInfo connectionInfo = new ConnectionInfo();
        if (content == null) {
            return connectionInfo;
        }
        connectionInfo.setApIp(content.getApIp());
        // The content's local IP becomes mIp, the address returned by getIp.
        connectionInfo.setIp(content.getLocalIp());
        connectionInfo.setPort(content.getPort());
        connectionInfo.setSsid(content.getSSID());
        connectionInfo.setPassword(content.getPassword());
        connectionInfo.setType(ConnectType.QR_CODE);
        connectionInfo.setVersion(content.getVersion());
        return connectionInfo;
    }

}
