/*
 * A request parameter object with five client and identity strings and a nested data holder that
 * carries one optional string. It offers two text forms: getUrlEncodedParam gives
 * newline-separated key=value lines, and toString gives brace-wrapped key:value text. Both forms
 * render the nested holder through its own toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class BRMConfigGetEmapInfoParam {

    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    public BRMConfigGetEmapInfoParam() {
    }

    /**
     * Each pair ends with "\n", the last one included, and values go in unescaped. Example: with
     * clientType "a", the other strings null and data holding optional "x", the output begins
     * "clientType=a\nclientMac=null\n" and ends "data={optional:x}\n". A null data gives
     * "data=null".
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
        // Unlike getUrlEncodedParam, this calls data.toString() directly, so data must be set
        // before this runs or a NullPointerException follows.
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
     * Assigns each argument as given, keeping the DataBean reference rather than a copy.
     */
    public BRMConfigGetEmapInfoParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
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
     * Holds a single string. Its toString yields "{optional:x}" for "x", or "{optional:null}" when
     * unset.
     */
    @Keep
    public static class DataBean {

        public String optional;

        public DataBean() {
        }

        public DataBean(String optional) {
            this.optional = optional;
        }

        public String getOptional() {
            return optional;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }

        @NonNull
        @Override
        public String toString() {
            return "{" +
                    "optional:" + optional +
                    "}";
        }
    }
}
