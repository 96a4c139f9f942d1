/*
 * A response object made of three levels: an int code and desc text, a data holder with a list of
 * plan entries, and inside each plan a link id, a flag, a prerecord time string and a list of
 * channel records. Every class is a plain mutable holder, filled through a no-arg constructor plus
 * setters or direct field writes, or through an all-field constructor. Each level's toString
 * builds brace-wrapped key:value text. The two levels that hold lists render them with their own
 * listToString helper, so printing the root walks the whole tree.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class BRMConfigAlarmLinkRecordResp {

    /**
     * Stays 0 when the no-arg constructor is used and nothing sets it.
     */
    public int code;
    public String desc;
    /**
     * Null until setData or the three-argument constructor assigns it.
     */
    public DataBean data;

    public BRMConfigAlarmLinkRecordResp() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        // data is concatenated directly, so a null data prints as "null".
        return "{" +
                "code:" + code +
                ",desc:" + desc +
                ",data:" + data +
                "}";
    }

    /**
     * Stores the given DataBean reference itself, so later changes to that object show through
     * this response.
     */
    public BRMConfigAlarmLinkRecordResp(int code, String desc, DataBean data) {
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    @Keep
    public static class DataBean {
        /**
         * A null list and an empty list print the same way, as "[]".
         */
        public List<AlarmPlanListBean> alarmPlanList;

        public DataBean() {
        }

        @NonNull
        @Override
        public String toString() {
            // Example: with two plans it prints "{alarmPlanList:[{...},{...}]}"; with a null list
            // it prints "{alarmPlanList:[]}".
            return "{" +
                    "alarmPlanList:" + listToString(alarmPlanList) +
                    "}";
        }

        /**
         * Takes a raw List and calls toString on each element, so it works for any element type,
         * but every element must be non-null. It returns "[]" for a null or empty list, so callers
         * need no null check. It reads no instance state.
         */
        public String listToString(List list){
            if((list != null) && (list.size()!= 0)){
                StringBuffer buf = new StringBuffer();
                buf.append("[");
                // Trace: for elements that print as "a" and "b", the buffer holds "[a,b," after
                // this loop.
                for(Object bean : list){
                    buf.append(bean.toString()).append(",");
                }
                // drop the trailing separator
                buf.delete(buf.length()-1,buf.length());
                // Continuing the trace, the deletion leaves "[a,b" and this append gives "[a,b]".
                buf.append("]");
                return buf.toString();
            }else
                return "[]";
        }

        public DataBean(List<AlarmPlanListBean> alarmPlanList) {
            this.alarmPlanList = alarmPlanList;
        }

        public List<AlarmPlanListBean> getAlarmPlanList() {
            return alarmPlanList;
        }

        public void setAlarmPlanList(List<AlarmPlanListBean> alarmPlanList) {
            this.alarmPlanList = alarmPlanList;
        }

        @Keep
        public static class AlarmPlanListBean {

            public String linkId;
            /**
             * A primitive, so it defaults to false. Its accessors use the names getIsOpenClient
             * and setIsOpenClient.
             */
            public boolean isOpenClient;
            /**
             * Kept and printed as the raw string. Nothing here parses it as a time.
             */
            public String prerecordTime;
            public List<AlarmLinkRecordVosBean> alarmLinkRecordVos;

            public AlarmPlanListBean() {
            }

            @NonNull
            @Override
            public String toString() {
                // Null string fields print as "null". The channel list goes through this class's
                // own listToString, so a null list prints "[]".
                return "{" +
                        "linkId:" + linkId +
                        ",isOpenClient:" + isOpenClient +
                        ",prerecordTime:" + prerecordTime +
                        ",alarmLinkRecordVos:" + listToString(alarmLinkRecordVos) +
                        "}";
            }

            /**
             * Produces the same output as DataBean.listToString. Change both together, or the two
             * list levels will print in different formats.
             */
            public String listToString(List list){
                if((list != null) && (list.size()!= 0)){
                    StringBuffer buf = new StringBuffer();
                    buf.append("[");
                    for(Object bean : list){
                        buf.append(bean.toString()).append(",");
                    }
                    // drop the trailing separator
                    buf.delete(buf.length()-1,buf.length());
                    buf.append("]");
                    return buf.toString();
                }else
                    return "[]";
            }

            /**
             * Keeps the caller's list instance, so elements added to it later appear in this plan.
             */
            public AlarmPlanListBean(String linkId, boolean isOpenClient, String prerecordTime, List<AlarmLinkRecordVosBean> alarmLinkRecordVos) {
                this.linkId = linkId;
                this.isOpenClient = isOpenClient;
                this.prerecordTime = prerecordTime;
                this.alarmLinkRecordVos = alarmLinkRecordVos;
            }

            public String getLinkId() {
                return linkId;
            }

            public void setLinkId(String linkId) {
                this.linkId = linkId;
            }

            public boolean getIsOpenClient() {
                return isOpenClient;
            }

            public void setIsOpenClient(boolean isOpenClient) {
                this.isOpenClient = isOpenClient;
            }

            public String getPrerecordTime() {
                return prerecordTime;
            }

            public void setPrerecordTime(String prerecordTime) {
                this.prerecordTime = prerecordTime;
            }

            public List<AlarmLinkRecordVosBean> getAlarmLinkRecordVos() {
                return alarmLinkRecordVos;
            }

            public void setAlarmLinkRecordVos(List<AlarmLinkRecordVosBean> alarmLinkRecordVos) {
                this.alarmLinkRecordVos = alarmLinkRecordVos;
            }
            
            /**
             * The leaf level: five string fields and no nested list, so its toString is plain
             * concatenation.
             */
            @Keep
            public static class AlarmLinkRecordVosBean {

                public String channelId;
                public String name;
                public String channelType;
                public String screenId;
                public String streamType;

                public AlarmLinkRecordVosBean() {
                }

                @NonNull
                @Override
                public String toString() {
                    // Fields appear in declaration order with no quoting or escaping. A value that
                    // contains a comma or colon makes the output ambiguous.
                    return "{" +
                            "channelId:" + channelId +
                            ",name:" + name +
                            ",channelType:" + channelType +
                            ",screenId:" + screenId +
                            ",streamType:" + streamType +
                            "}";
                }

                public String getChannelId() {
                    return channelId;
                }

                public AlarmLinkRecordVosBean(String channelId, String name, String channelType, String screenId, String streamType) {
                    this.channelId = channelId;
                    this.name = name;
                    this.channelType = channelType;
                    this.screenId = screenId;
                    this.streamType = streamType;
                }

                public void setChannelId(String channelId) {
                    this.channelId = channelId;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getChannelType() {
                    return channelType;
                }

                public void setChannelType(String channelType) {
                    this.channelType = channelType;
                }

                public String getScreenId() {
                    return screenId;
                }

                public void setScreenId(String screenId) {
                    this.screenId = screenId;
                }

                public String getStreamType() {
                    return streamType;
                }

                public void setStreamType(String streamType) {
                    this.streamType = streamType;
                }
            }
        }
    }
}
