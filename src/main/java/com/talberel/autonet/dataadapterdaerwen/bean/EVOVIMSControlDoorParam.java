/*
 * Holds the single deviceCode parameter of a door-open control request and renders it either as a
 * brace-delimited string or as one deviceCode= line.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

/**
 * 门禁控制开门 
 */
public class EVOVIMSControlDoorParam {

public EVOVIMSControlDoorParam() {
    }
/**
 * Appends the raw deviceCode and a newline; a null code yields "deviceCode=null".
 */
public String getUrlEncodedParam(){
        String ret = "";
        ret += "deviceCode=" + deviceCode;
        ret += "\n";
        return ret;
    }
@Override
    public String toString() {
        return "{"
                + "deviceCode:" + deviceCode
                + "}";
    }

    public EVOVIMSControlDoorParam(String deviceCode) {
        this.deviceCode = deviceCode;
    }
    /**
     * deviceCode : 8101000=002
     */
    public String deviceCode;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
