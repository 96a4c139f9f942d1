/*
 * Holds the request fields for getting alarm types. It has the same five client and routing
 * strings as the procedures request, plus a payload that carries an optional value and a locale.
 * Every field is public with matching accessors, so it is filled either by the all-argument
 * constructor or by the no-argument constructor plus setters. getUrlEncodedParam gives
 * newline-separated name=value lines and toString gives a brace-delimited form, and both embed the
 * payload's toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class BRMAlarmGetAlarmTypesParam {

    public String clientType;//客户端类型
    public String clientMac;//客户端Mac
    public String clientPushId;//推送Id
    public String project;//项目
    public String method;//方法名称
    public DataBean data;

    public BRMAlarmGetAlarmTypesParam() {}

    public String getClientMac() {
        return clientMac;
    }

    public String getClientPushId() {
        return clientPushId;
    }

    public String getClientType() {
        return clientType;
    }

    public DataBean getData() {
        return data;
    }

    public String getMethod() {
        return method;
    }

    public String getProject() {
        return project;
    }

    /**
     * One line per field in declaration order, each ending in a newline; nulls print as null, and
     * the payload appears as, for example, data={optional:null,locale:en}.
     */
    public String getUrlEncodedParam(){
        return "clientType="+clientType+
                "\nclientMac="+clientMac+
                "\nclientPushId="+clientPushId+
                "\nproject="+project+
                "\nmethod="+method+
                "\ndata="+data+"\n";
    }

    public void setClientMac(String clientMac) {
        this.clientMac = clientMac;
    }

    public void setClientPushId(String clientPushId) {
        this.clientPushId = clientPushId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setProject(String project) {
        this.project = project;
    }

    /**
     * Dereferences data, so a payload must be attached before this object is logged or printed;
     * the other fields may stay null and print as null.
     */
    @Override
    public String toString() {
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
     * Assigns all six fields in one step, leaving the object in the same state the six setters
     * would produce one by one.
     */
    public BRMAlarmGetAlarmTypesParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    /**
     * Payload placed under data; both values are plain strings, either may stay null, and its
     * toString prints them in the order optional, then locale.
     */
    public static class DataBean{
        public String optional;
        public String locale;//语言

        public DataBean() {}

        public String getLocale() {
            return locale;
        }

        public String getOptional() {
            return optional;
        }

        public void setLocale(String locale) {
            this.locale = locale;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }

        @Override
        public String toString() {
            return "{" +
                    "optional:" + optional +
                    ",locale:" + locale +
                    "}";
        }

        public DataBean(String optional, String locale) {
            this.optional = optional;
            this.locale = locale;
        }
    }

}
