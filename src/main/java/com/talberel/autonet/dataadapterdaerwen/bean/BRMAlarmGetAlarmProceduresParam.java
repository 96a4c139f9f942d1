/*
 * Holds the request fields for getting an alarm's procedures. These are five client and routing
 * strings plus a nested payload that carries an optional value and an alarm code. Every field is
 * public and has a getter and setter, so it is filled either by the all-argument constructor or by
 * the no-argument constructor followed by setters. The object can be written out as text in two
 * forms: getUrlEncodedParam gives one name=value line per field, and toString gives a
 * brace-delimited, comma-separated form with the payload's own toString nested inside.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class BRMAlarmGetAlarmProceduresParam {

    public String clientType;//客户端类型
    public String clientMac;//客户端Mac
    public String clientPushId;//推送Id
    public String project;//项目
    public String method;//方法名称
    public DataBean data;

    public BRMAlarmGetAlarmProceduresParam() {}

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
     * Each field becomes a name=value line ending in a newline, in declaration order, and a null
     * field prints as the word null. The payload is rendered through DataBean.toString, so with
     * optional x and alarm code A1 the last line reads data={optional:x,alarmCode:A1}.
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
     * Calls data.toString() directly, so a payload must be attached before this runs; any other
     * field left null simply appears as null.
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

    public BRMAlarmGetAlarmProceduresParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    /**
     * Payload placed under data; its toString output is exactly what follows data= or data: in the
     * two outer text forms.
     */
    public static class DataBean{
        public String optional;
        public String alarmCode;//告警码

        public DataBean() {}

        public String getAlarmCode() {
            return alarmCode;
        }

        public String getOptional() {
            return optional;
        }

        public void setAlarmCode(String alarmCode) {
            this.alarmCode = alarmCode;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }

        @Override
        public String toString() {
            return "{" +
                    "optional:" + optional +
                    ",alarmCode:" + alarmCode +
                    "}";
        }

        public DataBean(String optional, String alarmCode) {
            this.optional = optional;
            this.alarmCode = alarmCode;
        }
    }

}
