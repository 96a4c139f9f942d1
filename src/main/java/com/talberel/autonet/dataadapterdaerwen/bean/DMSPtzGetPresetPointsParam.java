/*
 * Holds the request fields for a preset-point query: five client and routing strings plus a nested
 * DataBean carrying optional and channelId. The same data can be rendered two ways, as
 * newline-separated key=value text through getUrlEncodedParam or as brace-and-colon text through
 * toString, and the two behave differently when data is null.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class DMSPtzGetPresetPointsParam
{
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    public String getClientType() {return clientType;}
    public String getClientMac() {return clientMac;}
    public String getClientPushId() {return clientPushId;}
    public String getProject() {return project;}
    public String getMethod() {return method;}
    public DataBean getData() {return data;}

    public void setClientType(String clientType) {this.clientType = clientType;}
    public void setClientMac(String clientMac) {this.clientMac = clientMac;}
    public void setClientPushId(String clientPushId) {this.clientPushId = clientPushId;}
    public void setProject(String project) {this.project = project;}
    public void setMethod(String method) {this.method = method;}
    public void setData(DataBean data) {this.data = data;}

    public DMSPtzGetPresetPointsParam() {}
    public DMSPtzGetPresetPointsParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data)
    {
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    /**
     * Joins the six fields as key=value lines separated by newlines, with a trailing newline after
     * data; values are appended as-is with no escaping, and because data goes through string
     * concatenation a null data yields data=null instead of throwing.
     */
    public String getUrlEncodedParam()
    {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("clientType=" + clientType);
        stringBuffer.append("\nclientMac=" + clientMac);
        stringBuffer.append("\nclientPushId=" + clientPushId);
        stringBuffer.append("\nproject=" + project);
        stringBuffer.append("\nmethod=" + method);
        stringBuffer.append("\ndata=" + data + "\n");

        return stringBuffer.toString();
    }

    /**
     * Unlike getUrlEncodedParam, this calls data.toString() directly, so data must be non-null
     * here or a NullPointerException is thrown.
     */
    @Override
    public String toString() {
        return "{" + "clientType:" + clientType + ","
                + "clientMac:" + clientMac + ","
                + "clientPushId:" + clientPushId + ","
                + "project:" + project + ","
                + "method:" + method + ","
                + "data:" + data.toString() + "}";
    }

    /**
     * Nested payload; its toString supplies the text placed after data= in both renderings, with
     * null fields shown as null.
     */
    public static class DataBean
    {
        public String optional;
        public String channelId;

        public String getOptional() {return optional;}
        public String getChannelId() {return channelId;}

        public void setOptional(String optional) {this.optional = optional;}
        public void setChannelId(String channelId) {this.channelId = channelId;}

        public DataBean() {}
        public DataBean(String optional, String channelId)
        {
            this.optional = optional;
            this.channelId = channelId;
        }

        @Override
        public String toString() {return "{" + "optional:" + optional + "," + "channelId:" + channelId + "}";}
    }
}
