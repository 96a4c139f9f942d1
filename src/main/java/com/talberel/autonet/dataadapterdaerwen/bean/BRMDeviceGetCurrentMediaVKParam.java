/*
 * Holds request parameters for a device call: five top-level strings (client type, client MAC,
 * push id, project, method) and a DataBean with optional and deviceCode. The data can be rendered
 * in two ways. toString gives a brace-delimited form and needs data to be set. getUrlEncodedParam
 * writes one key=value line per field, with the DataBean's own toString as the data value, and
 * accepts a null data.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

/**
 * The fields and the accessors share the same state; the class has no logic beyond formatting.
 */
public class BRMDeviceGetCurrentMediaVKParam {

    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public BRMDeviceGetCurrentMediaVKParam.DataBean data;

    public BRMDeviceGetCurrentMediaVKParam() {
    }

    public BRMDeviceGetCurrentMediaVKParam(String clientType, String clientMac, String clientPushId, String project, String method, BRMDeviceGetCurrentMediaVKParam.DataBean data) {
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

    public BRMDeviceGetCurrentMediaVKParam.DataBean getData() {
        return data;
    }

    public void setData(BRMDeviceGetCurrentMediaVKParam.DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data.toString() is called directly, so data must be non-null here, unlike in
        // getUrlEncodedParam.
        return "{" +
                "clientType:" + clientType +
                ",clientMac:" + clientMac +
                ",clientPushId:" + clientPushId +
                ",project:" + project +
                ",method:" + method +
                ",data:" + data.toString() +
                "}";
    }

    // key=value pairs, one per line
    public String getUrlEncodedParam(){
        // Every line, including the last, ends in a newline, and values are appended exactly as
        // they are, with no escaping. StringBuffer.append(Object) goes through String.valueOf, so
        // a null data gives data=null instead of throwing. Otherwise the line reads, for example,
        // data={optional:x,deviceCode:d1}.
        StringBuffer sb = new StringBuffer();
        sb.append("clientType=");
        sb.append(clientType);
        sb.append("\n");
        sb.append("clientMac=");
        sb.append(clientMac);
        sb.append("\n");
        sb.append("clientPushId=");
        sb.append(clientPushId);
        sb.append("\n");
        sb.append("project=");
        sb.append(project);
        sb.append("\n");
        sb.append("method=");
        sb.append(method);
        sb.append("\n");
        sb.append("data=");
        sb.append(data);
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Payload of the request; both fields are free-form strings, set only by the constructor, a
     * setter or a direct field write.
     */
    public static class DataBean {

        public String optional;
        public String deviceCode;

        public DataBean() {
        }

        public DataBean(String optional, String deviceCode) {
            this.optional = optional;
            this.deviceCode = deviceCode;
        }

        public String getOptional() {
            return optional;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        @Override
        public String toString() {
            // Null fields print as null, and this text is what getUrlEncodedParam places after
            // data=.
            return "{" +
                    "optional:" + optional +
                    ",deviceCode:" + deviceCode +
                    "}";
        }
    }
}
