/*
 * Plain mutable holder for the sixteen text fields of one APN entry, each with a getter and a
 * setter. No setter checks or converts anything. Every field starts as null, so a caller must set
 * each field the receiving firmware reads before handing the object over.
 */
package com.evrovel.hardware.scanner.yto;

/**
 * An APN setting handed to the YTO firmware (YTODeviceControler.setAPN).
 */
public class APNVO {

    /**
     * The entry's access point name, kept as given.
     */
    private String apn;
    private String authtype;
    private String current;
    /**
     * Country and network codes (mcc, mnc) are kept as text, with no digit or length check.
     */
    private String mcc;
    private String mmsc;
    private String mmsport;
    private String mmsproxy;
    private String mnc;
    private String name;
    private String numeric;
    private String password;
    /**
     * Ports here and in mmsport are strings, so a non-numeric value is accepted and passed on as
     * is.
     */
    private String port;
    private String proxy;
    private String server;
    private String type;
    private String user;

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getAuthtype() {
        return authtype;
    }

    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMmsc() {
        return mmsc;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public String getMmsport() {
        return mmsport;
    }

    public void setMmsport(String mmsport) {
        this.mmsport = mmsport;
    }

    public String getMmsproxy() {
        return mmsproxy;
    }

    public void setMmsproxy(String mmsproxy) {
        this.mmsproxy = mmsproxy;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumeric() {
        return numeric;
    }

    public void setNumeric(String numeric) {
        this.numeric = numeric;
    }

    /**
     * The password is held and returned exactly as set, with no masking.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getType() {
        return type;
    }

    /**
     * The type is free text; nothing here limits it to known values.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
