/*
 * Holds request parameters: five top-level strings (client type, client MAC, push id, project,
 * method) and a DataBean that adds a start date and an end date to optional and deviceCode.
 * toString renders a brace-delimited form. getUrlEncodedParam writes one key=value line per
 * top-level field, with the DataBean's toString as the data value. Callers must set data before
 * calling toString, but not before calling getUrlEncodedParam.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

/**
 * The public fields and the accessors share the same state, so a direct field write is seen by the
 * getters.
 */
public class BRMDeviceGetMediaVKsParam {

    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    /**
     * Stays null after the no-argument constructor until it is assigned.
     */
    public BRMDeviceGetMediaVKsParam.DataBean data;

    public BRMDeviceGetMediaVKsParam() {
    }

    public BRMDeviceGetMediaVKsParam(String clientType, String clientMac, String clientPushId, String project, String method, BRMDeviceGetMediaVKsParam.DataBean data) {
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

    public BRMDeviceGetMediaVKsParam.DataBean getData() {
        return data;
    }

    public void setData(BRMDeviceGetMediaVKsParam.DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if data is unset, since data.toString() is called directly.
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
        // The output ends with a newline after data, and nothing is escaped. With clientType app
        // and data holding only deviceCode d1, the first line is clientType=app and the last is
        // data={optional:null,deviceCode:d1,startDate:null,endDate:null}. A null data gives
        // data=null, because StringBuffer.append(Object) uses String.valueOf.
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
     * Range payload; startDate and endDate are plain strings, and nothing here parses them or
     * checks their order.
     */
    public static class DataBean {

        public String optional;
        public String deviceCode;
        public String startDate;
        public String endDate;

        public DataBean() {
        }

        public DataBean(String optional, String deviceCode, String startDate, String endDate) {
            this.optional = optional;
            this.deviceCode = deviceCode;
            this.startDate = startDate;
            this.endDate = endDate;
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

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        @Override
        public String toString() {
            // This string, with nulls printed as null, becomes the data value in
            // getUrlEncodedParam.
            return "{" +
                    "optional:" + optional +
                    ",deviceCode:" + deviceCode +
                    ",startDate:" + startDate +
                    ",endDate:" + endDate +
                    "}";
        }
    }
}
