/*
 * Carries one call's parameters from start to finish. VoipManager serializes the bean to JSON into
 * the call page's data extra, and when the VoIP or cloud client grants the call, the bean it
 * returns is the one handed to the call SDK to place the call.
 */
package com.brivitro.framework.voip;

import java.io.Serializable;

/**
 * One VoIP call: who calls whom for which app and scene, and what the server granted for it (sn, token, escape).
 */
public class VoipCallBean implements Serializable {
    /**
     * Every field starts as null, 0 or false and changes only through its setter. Nothing here
     * checks values or requires any field to be set.
     */
    private String appId;
    private String sceneCode;
    private String callerNum;
    private String calledNum;
    private String calledName;
    /**
     * callType is a plain int with no range check; if it is never set it stays 0.
     */
    private int callType;
    private String sn;
    private String token;
    private boolean escape;
    private String extValues;
    private String localEscapeCodes;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getCallerNum() {
        return callerNum;
    }

    public void setCallerNum(String callerNum) {
        this.callerNum = callerNum;
    }

    public String getCalledNum() {
        return calledNum;
    }

    public void setCalledNum(String calledNum) {
        this.calledNum = calledNum;
    }

    public String getCalledName() {
        return calledName;
    }

    public void setCalledName(String calledName) {
        this.calledName = calledName;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getSN() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isEscape() {
        return escape;
    }

    public void setEscape(boolean escape) {
        this.escape = escape;
    }

    public void setExtValues(String extValues) {
        this.extValues = extValues;
    }

    public String getLocalEscapeCodes() {
        return localEscapeCodes;
    }

    public void setLocalEscapeCodes(String localEscapeCodes) {
        this.localEscapeCodes = localEscapeCodes;
    }
}
