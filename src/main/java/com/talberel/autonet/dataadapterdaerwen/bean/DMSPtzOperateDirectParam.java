/*
 * Holds the parameters of a request with the same six top-level fields and the same two text
 * renderings as DMSPtzOperateCameraParam. Its DataBean differs: it carries separate stepX and
 * stepY values and has no operateType field. getUrlEncodedParam and toString both embed the
 * payload through DataBean.toString. Nothing is validated or copied, so any field may be null, and
 * it then prints as null.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class DMSPtzOperateDirectParam {
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    /**
     * Payload of the request; it is null after the no-arg constructor and then renders as the text
     * null.
     */
    public DataBean data;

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
     * Builds newline-separated key=value lines in a fixed order, with values inserted unescaped.
     * For example, method "m" and project "p" yield the lines project=p and method=m before the
     * final data= line. That final line holds the payload's brace form followed by a trailing line
     * break.
     */
    public String getUrlEncodedParam() {
        return "clientType=" + this.clientType
                + '\n' + "clientMac=" + this.clientMac
                + '\n' + "clientPushId=" + this.clientPushId
                + '\n' + "project=" + this.project
                + '\n' + "method=" + this.method
                + '\n' + "data=" + data+"\n";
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
     * Leaves all six fields null until set.
     */
    public DMSPtzOperateDirectParam() {}

    /**
     * Stores each argument directly, keeping the caller's DataBean reference rather than a copy.
     */
    public DMSPtzOperateDirectParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean dataBean) {
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = dataBean;
    }

    /**
     * Eight string payload fields, with horizontal and vertical steps held apart as stepX and
     * stepY.
     */
    public static class DataBean {
        public String optional;
        public String channelId;
        public String command;
        public String direct;
        public String stepX;
        public String stepY;
        public String extend;
        public String magicId;

        public String getChannelId() {
            return channelId;
        }

        public String getCommand() {
            return command;
        }

        public String getDirect() {
            return direct;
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

        public String getStepX() {
            return stepX;
        }

        public String getStepY() {
            return stepY;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public void setDirect(String direct) {
            this.direct = direct;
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

        public void setStepX(String stepX) {
            this.stepX = stepX;
        }

        public void setStepY(String stepY) {
            this.stepY = stepY;
        }

        /**
         * Lists fields in declaration order, stepX before stepY, as unquoted name:value pairs. For
         * example, stepX "5" and stepY "0" with the rest null give
         * {optional:null,channelId:null,command:null,direct:null,stepX:5,stepY:0,extend:null,magicId:null}.
         */
        @Override
        public String toString() {
            return "{" +
                    "optional:" + optional +
                    "," +
                    "channelId:" + channelId +
                    "," +
                    "command:" + command +
                    "," +
                    "direct:" + direct +
                    "," +
                    "stepX:" + stepX +
                    "," +
                    "stepY:" + stepY +
                    "," +
                    "extend:" + extend +
                    "," +
                    "magicId:" + magicId +
                    "}";
        }

        public DataBean() {
        }

        /**
         * Parameter order differs from the other request payload: command comes third and the two
         * steps follow direct. All arguments are strings, so a misordered call still compiles.
         */
        public DataBean(String optional, String channelId, String command, String direct, String stepX, String stepY, String extend, String magicId) {
            this.optional = optional;
            this.channelId = channelId;
            this.command = command;
            this.direct = direct;
            this.stepX = stepX;
            this.stepY = stepY;
            this.extend = extend;
            this.magicId = magicId;
        }
    }

    /**
     * Produces one line with the payload nested as a brace group after data:, and null fields
     * print as null.
     */
    @Override
    public String toString() {
        return "{" +
                "clientType:" + clientType +
                "," +
                "clientMac:" + clientMac +
                "," +
                "clientPushId:" + clientPushId +
                "," +
                "project:" + project +
                "," +
                "method:" + method +
                "," +
                "data:" + data +
                "}";
    }

}
