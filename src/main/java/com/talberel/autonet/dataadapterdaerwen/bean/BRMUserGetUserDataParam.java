/*
 * Holds a request made of a client envelope of five strings (type, MAC, push id, project, method)
 * plus a nested DataBean with an optional string and a file name. Callers fill it through the
 * all-args constructor, the setters or the public fields. They then render it either with
 * getUrlEncodedParam, which writes one key=value line per field, or with toString, which writes a
 * brace-delimited key:value form and recurses into DataBean.toString. Getters and both renderers
 * call Exist.started() and then overwrite the shared static Exist.started with 1 or 0 from
 * Exist.enabled; setters and constructors only call Exist.started().
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;

public class BRMUserGetUserDataParam {
    public BRMUserGetUserDataParam() {
        Exist.started();
    }

    /**
     * The fields are public, so code can read or write them directly without going through the
     * Exist calls that the accessors make.
     */
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    public String getClientMac() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientMac;
    }

    public String getClientPushId() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientPushId;
    }

    public String getClientType() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientType;
    }

    public DataBean getData() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public String getMethod() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return method;
    }

    public String getProject() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return project;
    }

    /**
     * Builds six lines in fixed order, each "name=value" followed by a newline, with values
     * appended as they are and nothing escaped. A null field prints as "null" because
     * StringBuilder.append(Object) uses String.valueOf. Data goes through DataBean.toString, for
     * example "data={optional:x,fileName:f}".
     */
    public String getUrlEncodedParam() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("clientType=").append(clientType).append("\n");
        stringBuilder.append("clientMac=").append(clientMac).append("\n");
        stringBuilder.append("clientPushId=").append(clientPushId).append("\n");
        stringBuilder.append("project=").append(project).append("\n");
        stringBuilder.append("method=").append(method).append("\n");
        stringBuilder.append("data=").append(data).append("\n");

        return stringBuilder.toString();
    }

    public void setClientMac(String clientMac) {
        Exist.started();
        this.clientMac = clientMac;
    }

    public void setClientPushId(String clientPushId) {
        Exist.started();
        this.clientPushId = clientPushId;
    }

    public void setClientType(String clientType) {
        Exist.started();
        this.clientType = clientType;
    }

    public void setData(DataBean data) {
        Exist.started();
        this.data = data;
    }

    public void setMethod(String method) {
        Exist.started();
        this.method = method;
    }

    public void setProject(String project) {
        Exist.started();
        this.project = project;
    }

    /**
     * Unlike getUrlEncodedParam, this calls data.toString() directly, so data must be set before
     * calling; the string fields may be null and print as "null".
     */
    @Override
    public String toString() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "{"
                + "clientType:" + clientType
                + ",clientMac:" + clientMac
                + ",clientPushId:" + clientPushId
                + ",project:" + project
                + ",method:" + method
                + ",data:" + data.toString()
                + "}";
    }

    public BRMUserGetUserDataParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
        Exist.started();
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    /**
     * Payload with an optional string and a file name; toString gives for example
     * {optional:null,fileName:a.txt} when optional is unset.
     */
    public static class DataBean {
        public DataBean() {
            Exist.started();
        }

        public String optional;
        public String fileName;

        public String getFileName() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return fileName;
        }

        public String getOptional() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return optional;
        }

        public void setFileName(String fileName) {
            Exist.started();
            this.fileName = fileName;
        }

        public void setOptional(String optional) {
            Exist.started();
            this.optional = optional;
        }

        @Override
        public String toString() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "{" +
                    "optional:" + optional +
                    ",fileName:" + fileName +
                    "}";
        }

        public DataBean(String optional, String fileName) {
            Exist.started();
            this.optional = optional;
            this.fileName = fileName;
        }
    }
}
