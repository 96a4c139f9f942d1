/*
 * A request parameter object with five client and identity strings and a nested data holder that
 * carries optional and dataType strings. It offers two text forms: getUrlEncodedParam gives
 * newline-separated key=value lines, and toString gives brace-wrapped key:value text. Both forms
 * render the nested holder through its own toString, so adding a field to DataBean changes both
 * outputs.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class BRMConfigGetFtpConfigsParam {

    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    public BRMConfigGetFtpConfigsParam() {
    }

    /**
     * Each pair ends with "\n", including after data. Values go in raw with no escaping, and a
     * null field or data prints as "null". Example: data with optional "o" and dataType "t" yields
     * the last line "data={optional:o,dataType:t}\n".
     */
    public String getUrlEncodedParam() {
        return "clientType=" + clientType + "\n" +
                "clientMac=" + clientMac + "\n" +
                "clientPushId=" + clientPushId + "\n" +
                "project=" + project + "\n" +
                "method=" + method + "\n" +
                "data=" + data + "\n";
    }

    @NonNull
    @Override
    public String toString() {
        // Calls data.toString() explicitly, so data must be assigned first. getUrlEncodedParam has
        // no such requirement.
        return "{" +
                "clientType:" + clientType +
                ",clientMac:" + clientMac +
                ",clientPushId:" + clientPushId +
                ",project:" + project +
                ",method:" + method +
                ",data:" + data.toString() +
                "}";
    }

    /**
     * Stores every argument directly, so the DataBean instance is shared with the caller.
     */
    public BRMConfigGetFtpConfigsParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientMac() {
        return clientMac;
    }

    public void setClientMac(String clientMac) {
        this.clientMac = clientMac;
    }

    public String getClientPushId() {
        return clientPushId;
    }

    public void setClientPushId(String clientPushId) {
        this.clientPushId = clientPushId;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Two strings that this class never checks. The no-arg constructor leaves both null.
     */
    @Keep
    public static class DataBean {

        public String optional;
        public String dataType;

        public DataBean() {
        }

        public DataBean(String optional, String dataType) {
            this.optional = optional;
            this.dataType = dataType;
        }

        public String getOptional() {
            return optional;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        @NonNull
        @Override
        public String toString() {
            // Example: optional "a" and dataType "b" print "{optional:a,dataType:b}"; unset fields
            // print "null".
            return "{" +
                    "optional:" + optional +
                    ",dataType:" + dataType +
                    "}";
        }
    }
}
