/*
 * Holds a response to the alarm-procedures call: an integer code, a description, and a payload
 * that pairs an alarm code with a list of handling steps. Each step records a user, a status, a
 * message and a date, all kept as strings. toString works downward through the nesting: the
 * response prints its payload, the payload prints its list through listToString, and each step
 * prints its four fields. The result is bracketed and braced text that mirrors the structure.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class BRMAlarmGetAlarmProceduresResp {

    public int code;//响应码
    public String desc;//响应描述
    public DataBean data;

    public BRMAlarmGetAlarmProceduresResp() {}

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Concatenates data instead of calling its toString, so a response with no payload prints
     * data:null rather than failing.
     */
    @Override
    public String toString() {
        return "{" +
                "code:" + code +
                ",desc:" + desc +
                ",data:" + data +
                "}";
    }

    public BRMAlarmGetAlarmProceduresResp(int code, String desc, DataBean data) {
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    public static class DataBean{
        public String alarmCode;//告警码
        public List<ProceduresBean> procedures;

        public DataBean() {}

        public String getAlarmCode() {
            return alarmCode;
        }

        public List<ProceduresBean> getProcedures() {
            return procedures;
        }

        /**
         * Appends each element's toString followed by a comma, then closes the bracket, so two
         * steps give [{handleUser:a,...},{handleUser:b,...}]. The early return for null or empty
         * input matters: without it the buffer would hold only "[" and the trailing delete would
         * remove that bracket, giving "]".
         */
        public  String listToString( List list){
            if(list == null || list.size() == 0){
                return "[]";
            }
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for(Object o : list){
                sb.append(o.toString());
                sb.append(",");
            }
            // drop the trailing separator
            sb.delete(sb.length()-1,sb.length());
            sb.append("]");
            return sb.toString();
        }

        public void setAlarmCode(String alarmCode) {
            this.alarmCode = alarmCode;
        }

        /**
         * Takes a raw List and stores the caller's reference, so later changes to that list show
         * up in toString and getProcedures.
         */
        public void setProcedures(List procedures) {
            this.procedures = procedures;
        }

        @Override
        public String toString() {
            return "{" +
                    "alarmCode:" + alarmCode +
                    ",procedures:" + listToString(procedures) +
                    "}";
        }

        public DataBean(String alarmCode, List procedures) {
            this.alarmCode = alarmCode;
            this.procedures = procedures;
        }

        /**
         * One handling record inside the procedures list; its toString output is the piece that
         * listToString joins with commas.
         */
        public static class ProceduresBean{
            public String handleUser;
            public String handleStatus;
            public String handleMessage;
            public String handleDate;

            public ProceduresBean() {}

            public String getHandleDate() {
                return handleDate;
            }

            public String getHandleMessage() {
                return handleMessage;
            }

            public String getHandleStatus() {
                return handleStatus;
            }

            public String getHandleUser() {
                return handleUser;
            }

            public void setHandleDate(String handleDate) {
                this.handleDate = handleDate;
            }

            public void setHandleMessage(String handleMessage) {
                this.handleMessage = handleMessage;
            }

            public void setHandleStatus(String handleStatus) {
                this.handleStatus = handleStatus;
            }

            public void setHandleUser(String handleUser) {
                this.handleUser = handleUser;
            }

            @Override
            public String toString() {
                return "{" +
                        "handleUser:" + handleUser +
                        ",handleStatus:" + handleStatus +
                        ",handleMessage:" + handleMessage +
                        ",handleDate:" + handleDate +
                        "}";
            }

            public ProceduresBean(String handleUser, String handleStatus, String handleMessage, String handleDate) {
                this.handleUser = handleUser;
                this.handleStatus = handleStatus;
                this.handleMessage = handleMessage;
                this.handleDate = handleDate;
            }
        }
    }
}
