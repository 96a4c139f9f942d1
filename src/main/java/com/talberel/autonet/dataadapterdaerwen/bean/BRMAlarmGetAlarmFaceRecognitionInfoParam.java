/*
 * Request bean for a face-recognition alarm lookup, made of five top-level strings plus a nested
 * DataBean holding optional and alarmCode. Fields are public, and the getters and setters read and
 * write them directly with no checks. The object can be rendered as text in two ways: toString
 * gives a brace-and-colon form and getUrlEncodedParam gives name=value lines. Both embed the
 * nested DataBean through its own toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

public class BRMAlarmGetAlarmFaceRecognitionInfoParam {

    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    /**
     * May be null; both renderings then print the word null for it, as data:null or data=null.
     */
    public BRMAlarmGetAlarmFaceRecognitionInfoParam.DataBean data;

    public BRMAlarmGetAlarmFaceRecognitionInfoParam() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
    }

    /**
     * Stores each argument as given, nulls included; the order is clientType, clientMac,
     * clientPushId, project, method, data, with all but the last being String, so two swapped
     * string arguments still compile.
     */
    public BRMAlarmGetAlarmFaceRecognitionInfoParam(String clientType, String clientMac, String clientPushId, String project, String method, BRMAlarmGetAlarmFaceRecognitionInfoParam.DataBean data) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    public String getClientMac() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientMac;
    }

    public void setClientMac(String clientMac) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.clientMac = clientMac;
    }

    public String getClientPushId() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientPushId;
    }

    public void setClientPushId(String clientPushId) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.clientPushId = clientPushId;
    }

    public String getClientType() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return clientType;
    }

    public void setClientType(String clientType) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.clientType = clientType;
    }

    public BRMAlarmGetAlarmFaceRecognitionInfoParam.DataBean getData() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public void setData(BRMAlarmGetAlarmFaceRecognitionInfoParam.DataBean data) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.data = data;
    }

    public String getMethod() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return method;
    }

    public void setMethod(String method) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.method = method;
    }

    public String getProject() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return project;
    }

    public void setProject(String project) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.project = project;
    }

    @Override
    public String toString() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Keys and values are joined without quotes or escaping, so the text is not JSON; with
        // clientType "a" and everything else null it gives
        // {clientType:a,clientMac:null,clientPushId:null,project:null,method:null,data:null}.
        return "{" +
                "clientType:" + this.clientType +
                ",clientMac:" + this.clientMac +
                ",clientPushId:" + this.clientPushId +
                ",project:" + this.project +
                ",method:" + this.method +
                ",data:" + this.data +
                '}';
    }

    /**
     * Writes each pair as name=value followed by a newline, in the order clientType, clientMac,
     * clientPushId, project, method, data. Values go in as-is, with no percent-encoding and no &
     * between pairs, and a null field prints as null. Example: clientType "android", method "get",
     * data with optional "x" and alarmCode "A1", others null, gives
     * clientType=android\nclientMac=null\nclientPushId=null\nproject=null\nmethod=get\ndata={optional:x,alarmCode:A1}\n.
     */
    public String getUrlEncodedParam(){
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        StringBuilder paramStr = new StringBuilder();
        paramStr.append("clientType=").append(this.clientType).append("\n");
        paramStr.append("clientMac=").append(this.clientMac).append("\n");
        paramStr.append("clientPushId=").append(this.clientPushId).append("\n");
        paramStr.append("project=").append(this.project).append("\n");
        paramStr.append("method=").append(this.method).append("\n");
        paramStr.append("data=").append(this.data).append("\n");

        return paramStr.toString();
    }


    /**
     * Payload nested under data, holding two unvalidated strings; being static, it can be created
     * without an outer instance.
     */
    public static class DataBean {


        public String optional;
        public String alarmCode;

        public DataBean() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
        }

        /**
         * Argument order is optional then alarmCode; both are String, so passing them reversed
         * compiles without complaint.
         */
        public DataBean(String optional, String alarmCode) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.optional = optional;
            this.alarmCode = alarmCode;
        }

        public String getAlarmCode() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return alarmCode;
        }

        public void setAlarmCode(String alarmCode) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.alarmCode = alarmCode;
        }

        public String getOptional() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return optional;
        }

        public void setOptional(String optional) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.optional = optional;
        }

        @Override
        public String toString() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Same quote-free format as the outer toString, and this text is what appears after
            // data: and data= there; for example {optional:null,alarmCode:A1}.
            return "{" +
                    "optional:" + this.optional +
                    ",alarmCode:" + this.alarmCode +
                    '}';
        }
    }
}
