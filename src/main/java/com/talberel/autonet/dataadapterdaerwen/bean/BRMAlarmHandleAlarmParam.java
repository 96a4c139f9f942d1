/*
 * Carries the request for handling an alarm: client identity fields, a project and method name,
 * and a DataBean describing the handling action and its mail receivers. The outer object renders
 * itself in two formats: getUrlEncodedParam gives newline-separated key=value lines, and toString
 * gives brace-wrapped key:value text that embeds DataBean.toString, which in turn uses
 * listToString for the receiver list. As in the reply beans, every method calls Exist.started()
 * first, and getters, both renderers and listToString also overwrite the shared static
 * Exist.started with 1 or 0 from Exist.enabled.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

/**
 * 处理告警的参数类
 */
public class BRMAlarmHandleAlarmParam {
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    /**
     * Nested handling details; it stays null after the no-argument constructor, which matters for
     * toString below.
     */
    public DataBean data;

    public BRMAlarmHandleAlarmParam() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
    }

    /**
     * Stores all six values as given with no checks, so nulls pass through to both renderers.
     */
    public BRMAlarmHandleAlarmParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    public String getClientType() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        // Each getter sets the shared Exist.started from Exist.enabled before returning its field.
        Exist.started = Exist.enabled ? 1 : 0;
        return clientType;
    }

    public void setClientType(String clientType) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.clientType = clientType;
    }

    public String getClientMac() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientMac;
    }

    public void setClientMac(String clientMac) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.clientMac = clientMac;
    }

    public String getClientPushId() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientPushId;
    }

    public void setClientPushId(String clientPushId) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.clientPushId = clientPushId;
    }

    public String getProject() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return project;
    }

    public void setProject(String project) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.project = project;
    }

    public String getMethod() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return method;
    }

    public void setMethod(String method) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.method = method;
    }

    public DataBean getData() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public void setData(DataBean data) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.data = data;
    }

    /**
     * Builds one key=value line per field, each ending in a newline, in a fixed order from
     * clientType to data; values are appended as they are, with no escaping.
     */
    public String getUrlEncodedParam() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        StringBuffer sb = new StringBuffer();
        // StringBuffer.append(Object) goes through String.valueOf, so a null field or null data
        // appears as null rather than throwing, and a non-null data contributes its toString.
        // Example: clientType a, clientMac b and the rest null give clientType=a, then
        // clientMac=b, then clientPushId=null and so on, each on its own line.
        sb.append("clientType=").append(clientType)
                .append("\nclientMac=").append(clientMac)
                .append("\nclientPushId=").append(clientPushId)
                .append("\nproject=").append(project)
                .append("\nmethod=").append(method)
                .append("\ndata=").append(data)
                .append("\n");
        return sb.toString();
    }

    @Override
    public String toString() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Unlike getUrlEncodedParam, data.toString() is called directly here, so this throws
        // NullPointerException when data is null.
        return "{" +
                "clientType:" + clientType +
                ",clientMac:" + clientMac +
                ",clientPushId:" + clientPushId +
                ",project:" + project +
                ",method:" + method +
                ",data:" + data.toString() +
                '}';
    }

    /**
     * Handling details: which alarm, who handled it, with what status and message, plus mail
     * receivers and a comment.
     */
    public static class DataBean {
        public String optional;
        public String alarmCode;
        public String handleUser;
        public String handleStatus;
        public String handleMessage;
        /**
         * Receiver list; the constructor and setter take a raw List, so element types are not
         * checked on assignment.
         */
        public List<String> mailReceivers;
        public String comment;

        public DataBean() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
        }

        /**
         * Stores all seven values as given; mailReceivers is kept by reference, so later changes
         * to the passed list show up in toString.
         */
        public DataBean(String optional, String alarmCode, String handleUser, String handleStatus, String handleMessage, List mailReceivers, String comment) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.optional = optional;
            this.alarmCode = alarmCode;
            this.handleUser = handleUser;
            this.handleStatus = handleStatus;
            this.handleMessage = handleMessage;
            this.mailReceivers = mailReceivers;
            this.comment = comment;
        }

        public String getOptional() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return optional;
        }

        public void setOptional(String optional) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.optional = optional;
        }

        public String getAlarmCode() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return alarmCode;
        }

        public void setAlarmCode(String alarmCode) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.alarmCode = alarmCode;
        }

        public String getHandleUser() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return handleUser;
        }

        public void setHandleUser(String handleUser) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.handleUser = handleUser;
        }

        public String getHandleStatus() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return handleStatus;
        }

        public void setHandleStatus(String handleStatus) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.handleStatus = handleStatus;
        }

        public String getHandleMessage() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return handleMessage;
        }

        public void setHandleMessage(String handleMessage) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.handleMessage = handleMessage;
        }

        public List<String> getMailReceivers() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return mailReceivers;
        }

        public void setMailReceivers(List mailReceivers) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.mailReceivers = mailReceivers;
        }

        public String getComment() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return comment;
        }

        public void setComment(String comment) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.comment = comment;
        }

        /**
         * Produces [a,b] from the elements' toString; null or empty gives [], and a null element
         * throws NullPointerException.
         */
        public String listToString(List list) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            if(list == null || list.size() == 0){
                return "[]";
            }
            // Each element gets a trailing comma and the final comma is deleted afterwards:
            // receivers x and y build [x,y, then become [x,y] once the bracket is appended. The
            // empty check above keeps the delete from hitting the opening bracket.
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (Object obj : list) {
                sb.append(obj.toString()).append(",");
            }
            // drop the trailing separator
            sb.delete(sb.length()-1, sb.length());
            sb.append("]");
            return sb.toString();
        }

        @Override
        public String toString() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Scalar fields print null when unset, while mailReceivers goes through listToString
            // and prints [] when null or empty; for example, only alarmCode A1 set gives
            // {optional:null,alarmCode:A1, then null handle fields,
            // mailReceivers:[],comment:null}.
            return "{" +
                    "optional:" + optional +
                    ",alarmCode:" + alarmCode +
                    ",handleUser:" + handleUser +
                    ",handleStatus:" + handleStatus +
                    ",handleMessage:" + handleMessage +
                    ",mailReceivers:" + listToString(mailReceivers) +
                    ",comment:" + comment +
                    '}';
        }
    }
}
