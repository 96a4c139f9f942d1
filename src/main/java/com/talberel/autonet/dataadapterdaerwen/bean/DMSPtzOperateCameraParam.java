/*
 * Holds the parameters of a request as public string fields plus a nested DataBean payload, and
 * renders them as text in two layouts. getUrlEncodedParam gives one key=value line per top-level
 * field, and toString gives a single brace-wrapped line. Both embed the payload through
 * DataBean.toString, so a change there changes both outputs. No method validates or copies its
 * input, and any field may be null.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class DMSPtzOperateCameraParam {
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    /**
     * Payload of the request; the no-arg constructor leaves it null, and both text renderings then
     * print the word null for it.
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
     * Joins the six fields as key=value lines, each followed by a line break, with values inserted
     * as they are: no percent-encoding or escaping is applied, and a null field yields the text
     * null. For example, clientType "1" and a null clientMac start the result with clientType=1, a
     * line break, then clientMac=null. The last line holds data in its brace form.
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
     * Leaves every field null; callers fill it through the setters or the public fields.
     */
    public DMSPtzOperateCameraParam() {}

    /**
     * Assigns the six arguments without checks and stores the given DataBean reference itself, so
     * later changes to that payload show through this object.
     */
    public DMSPtzOperateCameraParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean dataBean) {
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = dataBean;
    }

    /**
     * Eight string fields of the request payload; its toString is what both outer renderings embed
     * after data.
     */
    public static class DataBean {
        public String optional;
        public String channelId;
        public String operateType;
        public String command;
        public String direct;
        public String step;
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

        public String getOperateType() {
            return operateType;
        }

        public String getOptional() {
            return optional;
        }

        public String getStep() {
            return step;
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

        public void setOperateType(String operateType) {
            this.operateType = operateType;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public void setStep(String step) {
            this.step = step;
        }

        /**
         * Lists fields in declaration order as unquoted name:value pairs joined by commas inside
         * braces. For example, channelId "2" and command "up" with the rest null give
         * {optional:null,channelId:2,operateType:null,command:up,direct:null,step:null,extend:null,magicId:null}.
         */
        @Override
        public String toString() {
            return "{" +
                    "optional:" + optional +
                    "," +
                    "channelId:" + channelId +
                    "," +
                    "operateType:" + operateType +
                    "," +
                    "command:" + command +
                    "," +
                    "direct:" + direct +
                    "," +
                    "step:" + step +
                    "," +
                    "extend:" + extend +
                    "," +
                    "magicId:" + magicId +
                    "}";
        }

        public DataBean() {
        }

        /**
         * Arguments follow the field order, and all are strings, so swapped arguments still
         * compile.
         */
        public DataBean(String optional, String channelId, String operateType, String command, String direct, String step, String extend, String magicId) {
            this.optional = optional;
            this.channelId = channelId;
            this.operateType = operateType;
            this.command = command;
            this.direct = direct;
            this.step = step;
            this.extend = extend;
            this.magicId = magicId;
        }
    }

    /**
     * Uses the same brace layout as DataBean.toString and nests the payload as its own brace group
     * after data:.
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
