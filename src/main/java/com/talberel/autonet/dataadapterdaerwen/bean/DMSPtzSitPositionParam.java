/*
 * Carries a request made of five client and routing strings plus a nested DataBean of a channel
 * id, three point values and extra strings. Everything is held in public mutable fields that also
 * have matching getters and setters. Callers fill it through either constructor or the setters,
 * then render it with getUrlEncodedParam as name=value lines or with toString as a brace-wrapped
 * name:value form. Both renderings take the nested part from DataBean.toString. No field is
 * validated or defaulted, so anything left unset prints as null.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class DMSPtzSitPositionParam {

    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    /**
     * data stays null after the no-arg constructor unless setData is called; getUrlEncodedParam
     * tolerates that, toString does not.
     */
    public DataBean data;

    public DMSPtzSitPositionParam() {
    }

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
     * Writes one name=value pair per line, each ending in a newline, in the fixed order
     * clientType, clientMac, clientPushId, project, method, data. Values are appended as-is with
     * no escaping. For example, clientType "1" with nothing else set gives
     * "clientType=1\nclientMac=null\n" and so on, ending with "data=null\n".
     */
    public String getUrlEncodedParam(){
        StringBuilder sb = new StringBuilder();
        sb.append("clientType=");
        sb.append(clientType+"\n");
        sb.append("clientMac=");
        sb.append(clientMac+"\n");
        sb.append("clientPushId=");
        sb.append(clientPushId+"\n");
        sb.append("project=");
        sb.append(project+"\n");
        sb.append("method=");
        sb.append(method+"\n");
        sb.append("data=");
        // String concatenation turns data into its DataBean.toString text, or into null when data
        // is unset, so this line does not throw.
        sb.append(data+"\n");
        return  sb.toString();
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

    public static class DataBean {
        /**
         * Renders all seven fields as unquoted name:value pairs inside braces. For example,
         * optional "a", channelId "3", points "1", "2", "0", extend unset and magicId "m" give
         * {optional:a,channelId:3,pointX:1,pointY:2,pointZ:0,extend:null,magicId:m}.
         */
        @Override
        public String toString() {
            StringBuilder sb =new StringBuilder();
            sb.append("{");
            sb.append("optional:"+optional);
            sb.append(",channelId:"+channelId);
            sb.append(",pointX:"+pointX);
            sb.append(",pointY:"+pointY);
            sb.append(",pointZ:"+pointZ);
            sb.append(",extend:"+extend);
            sb.append(",magicId:"+magicId);
            sb.append("}");
            return  sb.toString();
        }

        public DataBean() {
        }

        /**
         * Arguments follow the field order optional, channelId, pointX, pointY, pointZ, extend,
         * magicId. All of them are Strings, so swapped arguments still compile and go unnoticed.
         */
        public DataBean(String optional, String channelId, String pointX, String pointY, String pointZ, String extend, String magicId) {
            this.optional = optional;
            this.channelId = channelId;
            this.pointX = pointX;
            this.pointY = pointY;
            this.pointZ = pointZ;
            this.extend = extend;
            this.magicId = magicId;
        }

        public String optional;
        public String channelId;
        /**
         * Point values are kept as strings and passed through unparsed, so no numeric format or
         * range is enforced here.
         */
        public String pointX;
        public String pointY;
        public String pointZ;
        public String extend;
        public String magicId;

        public String getChannelId() {
            return channelId;
        }

        public String getExtend() {
            return extend;
        }

        public String getMagicId() {
            return magicId;
        }

        public String getOptional() {
            return optional;
        }

        public String getPointX() {
            return pointX;
        }

        public String getPointY() {
            return pointY;
        }

        public String getPointZ() {
            return pointZ;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setExtend(String extend) {
            this.extend = extend;
        }

        public void setMagicId(String magicId) {
            this.magicId = magicId;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public void setPointX(String pointX) {
            this.pointX = pointX;
        }

        public void setPointY(String pointY) {
            this.pointY = pointY;
        }

        public void setPointZ(String pointZ) {
            this.pointZ = pointZ;
        }
    }

    /**
     * Uses the same field order as getUrlEncodedParam, but in {name:value,...} form.
     * data.toString() is called directly, so data must be set first, or a NullPointerException is
     * thrown.
     */
    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("{");
        sb.append("clientType:"+clientType);
        sb.append(",clientMac:"+clientMac);
        sb.append(",clientPushId:"+clientPushId);
        sb.append(",project:"+project);
        sb.append(",method:"+method);
        sb.append(",data:"+data.toString());
        sb.append("}");
        return  sb.toString();
    }

    /**
     * data is stored by reference, so later changes to that DataBean show up in both renderings.
     */
    public DMSPtzSitPositionParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }
}
