/*
 * Holds the reply to an alarm query as plain mutable data: a numeric code and a description, plus
 * a DataBean with a query time and a list of AlarmsBean entries, each carrying a
 * FaceRecognitionBean with person details. Values come in through the all-args constructors, the
 * setters or the public fields, and go out through the getters or a chain of toString calls that
 * nests each level's text inside the level above it. The outer toString walks data, then the alarm
 * list via listToString, then each alarm's face record, so data and every alarm's faceRecognition
 * must be non-null for it to finish, while a null alarm list is allowed. Every getter, toString
 * and listToString also writes the shared static Exist.started from Exist.enabled, which the
 * setters do not do.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

/**
 * Outer response level: code and desc describe the outcome and data carries the payload. The
 * fields are public as well as having accessors, so code can read them directly and skip the
 * getters, and then Exist.started is not written.
 */
public class BRMAlarmQueryFaceAlarmsResp {
    /**
     * Leaves code at 0 and desc and data at null; the fields are filled afterwards through the
     * setters or the public fields.
     */
    public BRMAlarmQueryFaceAlarmsResp()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
    }

    /**
     * 返回码
     */
    public int code;

    /**
     * 描述
     */

    public String desc;

    /**
     * 返回结果数据
     */

    public DataBean data;

    /**
     * Returns the stored code as is; this class gives no meaning to any value, and a code that was
     * never set reads as 0.
     */
    public int getCode() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        // Stores 1 or 0 into the shared static Exist.started depending on Exist.enabled just
        // before the return; every getter, toString and listToString in this file does the same,
        // while the setters only call Exist.started().
        Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    /**
     * Returns the nested DataBean itself rather than a copy, so changes made through it show up in
     * this response; it is null until set.
     */
    public DataBean getData() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    /**
     * Returns desc unchanged; it is null when the no-arg constructor was used and no setter or
     * field write supplied it.
     */
    public String getDesc() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return desc;
    }

    /**
     * Overwrites code with any int, negatives included; there is no range check.
     */
    public void setCode(int code) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.code = code;
    }

    /**
     * Stores the given DataBean reference without copying it; null is accepted here, but toString
     * then throws NullPointerException because it calls data.toString() directly.
     */
    public void setData(DataBean data) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.data = data;
    }

    /**
     * Accepts null; toString then prints the word null for desc instead of failing, because desc
     * is only concatenated.
     */
    public void setDesc(String desc) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.desc = desc;
    }

    @Override
    public String toString() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Builds brace-wrapped text with values written without quotes or escaping. With code 0,
        // desc ok and a DataBean whose queryTime is t and alarms is null, the result is
        // {code:0,desc:ok,data:{queryTime:t,alarms:[]}}. A null desc prints as null, but data must
        // be non-null or a NullPointerException is thrown.
        return "{code:" + code + ",desc:" + desc + ",data:" + data.toString() + "}";
    }

    /**
     * Fills all three fields in one step; the DataBean stored is the same object the caller passed
     * in.
     */
    public BRMAlarmQueryFaceAlarmsResp(int code, String desc, DataBean data) {
        super();
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    /**
     * Payload level of the response: the query time as text and the list of alarms; face records
     * are reached only through the individual alarms.
     */
    public static class DataBean {
        /**
         * Leaves queryTime and alarms null; a null list still prints, because listToString treats
         * it as empty.
         */
        public DataBean()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
        }

        /**
         * 查询时间
         */

        public String queryTime;

        /**
         * 告警信息列表
         */

        public List<AlarmsBean> alarms;

        /**
         * Returns the stored list object itself, so adding or removing through the result changes
         * this bean; it may be null.
         */
        public List<AlarmsBean> getAlarms() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return alarms;
        }

        /**
         * Returns queryTime as the text it was given; no date parsing or format check happens
         * here.
         */
        public String getQueryTime() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return queryTime;
        }

        /**
         * Turns a list into bracketed text by calling toString on each element and joining the
         * results with commas. It is public and takes a raw List, so it works for lists of any
         * element type, not only alarms.
         */
        public String listToString(List list) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // A null list and an empty list both give [], so toString does not fail when the alarm
            // list is missing or empty.
            if (list == null || list.size() == 0) {
                return "[]";
            }

            StringBuffer result = new StringBuffer();
            result.append("[");
            // Every element, the last one included, is followed by a comma, and each element must
            // be non-null since its toString is called. For two alarms A and B the buffer holds
            // [A,B, when the loop ends.
            for (Object ele : list) {
                result.append(ele.toString());
                result.append(",");
            }
            // drop the trailing separator
            result.delete(result.length() - 1, result.length());
            // The delete just before this removes a comma only because the empty case already
            // returned, so at least one comma exists. With one element X the buffer goes from [X,
            // to [X to [X].
            result.append("]");

            return result.toString();
        }

        /**
         * Takes a raw List and stores that very object as the alarm list; its elements are not
         * checked to be AlarmsBean, and the list is not copied.
         */
        public void setAlarms(List alarms) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.alarms = alarms;
        }

        /**
         * Stores the query time text as given; null is allowed and prints as null in toString.
         */
        public void setQueryTime(String queryTime) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.queryTime = queryTime;
        }

        @Override
        public String toString() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Wraps queryTime and listToString(alarms) in braces, giving {queryTime:t,alarms:[]}
            // for a null or empty list; each alarm adds its own brace-wrapped text between the
            // brackets.
            return "{queryTime:" + queryTime + ",alarms:" + listToString(alarms) + "}";
        }

        /**
         * Stores the query time and the raw alarm List as given, without copying the list or
         * checking its elements.
         */
        public DataBean(String queryTime, List alarms) {
            super();
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.queryTime = queryTime;
            this.alarms = alarms;
        }

        /**
         * One alarm record: device and channel identity, status, type, date and grade, handling
         * details, picture data, mail receivers, memo and a face record. Every value except
         * faceRecognition is held as a String, so dates, sizes and codes are never parsed here.
         */
        public static class AlarmsBean {
            /**
             * Leaves all nineteen fields null; toString of such an object throws
             * NullPointerException, because faceRecognition is still null.
             */
            public AlarmsBean()
            {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
            }

            /**
             * 告警唯一 ID
             */

            public String alarmId;

            /**
             * 告警代码
             */

            public String alarmCode;

            /**
             * 告警设备编码
             */

            public String deviceCode;

            /**
             * 告警设备名称
             */

            public String deviceName;

            /**
             * 告警通道 ID
             */

            public String channelId;

            /**
             * 告警通道名称
             */

            public String channelName;

            /**
             * 告警状态
             */

            public String alarmStatus;

            /**
             * 告警类型
             */

            public String alarmType;

            /**
             * 告警时间
             */

            public String alarmDate;

            /**
             * 告警级别
             */

            public String alarmGrade;

            /**
             * 处理状态
             */

            public String handleStatus;

            /**
             * 处理人
             */

            public String handleUser;

            /**
             * 处理时间
             */

            public String handleDate;

            /**
             * 处理信息
             */

            public String handleMessage;

            /**
             * 告警图片
             */

            public String picture;

            /**
             * 图片大小
             */

            public String pictureSize;

            /**
             * 邮件接收名
             */

            public String mailReceivers;

            /**
             * 描述信息
             */

            public String memo;

            /**
             * 人脸识别相关信息
             */

            public FaceRecognitionBean faceRecognition;

            /**
             * Returns the alarm code text; as a String it compares by equals, not by numeric
             * value.
             */
            public String getAlarmCode() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return alarmCode;
            }

            /**
             * Returns the alarm date as the raw stored text; its format depends entirely on
             * whoever set it.
             */
            public String getAlarmDate() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return alarmDate;
            }

            /**
             * Returns the grade as text; this class defines no ordering between grades.
             */
            public String getAlarmGrade() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return alarmGrade;
            }

            /**
             * Returns alarmId unchanged; nothing here makes sure it is unique or non-null.
             */
            public String getAlarmId() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return alarmId;
            }

            /**
             * Returns alarmStatus as given; this class defines no set of allowed status values.
             */
            public String getAlarmStatus() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return alarmStatus;
            }

            public String getAlarmType() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return alarmType;
            }

            public String getChannelId() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return channelId;
            }

            public String getChannelName() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return channelName;
            }

            public String getDeviceCode() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return deviceCode;
            }

            public String getDeviceName() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return deviceName;
            }

            /**
             * Returns the nested face record itself, not a copy; FaceRecognitionBean is declared
             * in the outer response class, not inside this one.
             */
            public FaceRecognitionBean getFaceRecognition() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return faceRecognition;
            }

            /**
             * The handling fields start null and stay null until set; no code here ties them to
             * alarmStatus.
             */
            public String getHandleDate() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return handleDate;
            }

            public String getHandleMessage() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return handleMessage;
            }

            public String getHandleStatus() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return handleStatus;
            }

            public String getHandleUser() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return handleUser;
            }

            public String getMailReceivers() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return mailReceivers;
            }

            public String getMemo() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return memo;
            }

            /**
             * Returns the picture text; pictureSize is a separate String and is neither derived
             * from it nor checked against it.
             */
            public String getPicture() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return picture;
            }

            public String getPictureSize() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return pictureSize;
            }

            /**
             * Like every setter in this class, overwrites one field with the given reference and
             * accepts null, without validating or trimming the input.
             */
            public void setAlarmCode(String alarmCode) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.alarmCode = alarmCode;
            }

            public void setAlarmDate(String alarmDate) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.alarmDate = alarmDate;
            }

            public void setAlarmGrade(String alarmGrade) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.alarmGrade = alarmGrade;
            }

            public void setAlarmId(String alarmId) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.alarmId = alarmId;
            }

            public void setAlarmStatus(String alarmStatus) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.alarmStatus = alarmStatus;
            }

            public void setAlarmType(String alarmType) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.alarmType = alarmType;
            }

            public void setChannelId(String channelId) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.channelId = channelId;
            }

            public void setChannelName(String channelName) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.channelName = channelName;
            }

            public void setDeviceCode(String deviceCode) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.deviceCode = deviceCode;
            }

            public void setDeviceName(String deviceName) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.deviceName = deviceName;
            }

            /**
             * Null is accepted here, but toString then throws NullPointerException, since it calls
             * faceRecognition.toString() directly.
             */
            public void setFaceRecognition(FaceRecognitionBean faceRecognition) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.faceRecognition = faceRecognition;
            }

            public void setHandleDate(String handleDate) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.handleDate = handleDate;
            }

            public void setHandleMessage(String handleMessage) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.handleMessage = handleMessage;
            }

            public void setHandleStatus(String handleStatus) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.handleStatus = handleStatus;
            }

            public void setHandleUser(String handleUser) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.handleUser = handleUser;
            }

            public void setMailReceivers(String mailReceivers) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.mailReceivers = mailReceivers;
            }

            public void setMemo(String memo) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.memo = memo;
            }

            public void setPicture(String picture) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.picture = picture;
            }

            /**
             * Stores the size as text, so a value such as 2048 stays the string 2048 with no
             * conversion or range check.
             */
            public void setPictureSize(String pictureSize) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.pictureSize = pictureSize;
            }

            @Override
            public String toString() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                // Lists all nineteen fields in declaration order as name:value pairs inside
                // braces, without quotes. Null String fields print as null, but faceRecognition is
                // dereferenced, so it must be set. An alarm with only a face record set gives text
                // that starts {alarmId:null,alarmCode:null and ends with faceRecognition: followed
                // by the face record's own braces and a closing brace.
                return "{alarmId:" + alarmId + ",alarmCode:" + alarmCode + ",deviceCode:" + deviceCode + ",deviceName:"
                        + deviceName + ",channelId:" + channelId + ",channelName:" + channelName + ",alarmStatus:"
                        + alarmStatus + ",alarmType:" + alarmType + ",alarmDate:" + alarmDate + ",alarmGrade:"
                        + alarmGrade + ",handleStatus:" + handleStatus + ",handleUser:" + handleUser + ",handleDate:"
                        + handleDate + ",handleMessage:" + handleMessage + ",picture:" + picture + ",pictureSize:"
                        + pictureSize + ",mailReceivers:" + mailReceivers + ",memo:" + memo + ",faceRecognition:"
                        + faceRecognition.toString() + "}";
            }

            /**
             * Takes the nineteen values in the same order toString prints them and assigns each to
             * the field of the same name. Eighteen parameters in a row are Strings, so swapped
             * arguments still compile and pass silently. Unlike the other constructors in this
             * file, it also writes Exist.started from Exist.enabled.
             */
            public AlarmsBean(String alarmId, String alarmCode, String deviceCode, String deviceName, String channelId,
                              String channelName, String alarmStatus, String alarmType, String alarmDate, String alarmGrade,
                              String handleStatus, String handleUser, String handleDate, String handleMessage,
                              String picture, String pictureSize, String mailReceivers, String memo,
                              FaceRecognitionBean faceRecognition) {
                super();
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                this.alarmId = alarmId;
                this.alarmCode = alarmCode;
                this.deviceCode = deviceCode;
                this.deviceName = deviceName;
                this.channelId = channelId;
                this.channelName = channelName;
                this.alarmStatus = alarmStatus;
                this.alarmType = alarmType;
                this.alarmDate = alarmDate;
                this.alarmGrade = alarmGrade;
                this.handleStatus = handleStatus;
                this.handleUser = handleUser;
                this.handleDate = handleDate;
                this.handleMessage = handleMessage;
                this.picture = picture;
                this.pictureSize = pictureSize;
                this.mailReceivers = mailReceivers;
                this.memo = memo;
                this.faceRecognition = faceRecognition;
            }

        }
    }

    /**
     * Person details for a face match: the matched person and library, personal attributes, the
     * capture and library image URLs and the similarity, all held as Strings. It is declared
     * directly in the response class, and AlarmsBean uses it by its simple name.
     */
    public static class FaceRecognitionBean {
        /**
         * Leaves all ten fields null; unlike AlarmsBean, toString still works then, because it
         * only concatenates Strings.
         */
        public FaceRecognitionBean()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
        }

        /**
         * 人员名字
         */

        public String name;

        /**
         * 库名
         */

        public String repositoryName;

        /**
         * 人员 ID
         */

        public String personId;

        /**
         * 人员类名
         */

        public String personTypeName;

        /**
         * 性别
         */

        public String gender;

        /**
         * 出生时间
         */

        public String birthday;

        /**
         * 国籍
         */

        public String nationality;

        /**
         * 抓拍图的URL
         */

        public String detectionImageUrl;

        /**
         * 人员库图片的URL
         */

        public String repositoryImageUrl;

        /**
         * 相似度
         */

        public String similarity;

        /**
         * Returns birthday as stored text; there is no date parsing, so its format and validity
         * depend on the source.
         */
        public String getBirthday() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return birthday;
        }

        /**
         * Returns the capture image URL as a plain String; it is not fetched, decoded or checked
         * for form here.
         */
        public String getDetectionImageUrl() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return detectionImageUrl;
        }

        public String getGender() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return gender;
        }

        public String getName() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return name;
        }

        public String getNationality() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return nationality;
        }

        /**
         * Returns personId as given; it is text and is not matched against the library named in
         * repositoryName.
         */
        public String getPersonId() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return personId;
        }

        public String getPersonTypeName() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return personTypeName;
        }

        public String getRepositoryImageUrl() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return repositoryImageUrl;
        }

        public String getRepositoryName() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return repositoryName;
        }

        /**
         * Returns similarity as text; comparing two values needs a numeric conversion, since as
         * Strings 9 sorts after 10.
         */
        public String getSimilarity() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return similarity;
        }

        /**
         * Stores birthday as given; any text, null included, is accepted.
         */
        public void setBirthday(String birthday) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.birthday = birthday;
        }

        public void setDetectionImageUrl(String detectionImageUrl) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.detectionImageUrl = detectionImageUrl;
        }

        public void setGender(String gender) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.gender = gender;
        }

        /**
         * Stores the person's name as given; null prints as null in toString.
         */
        public void setName(String name) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.name = name;
        }

        public void setNationality(String nationality) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.nationality = nationality;
        }

        public void setPersonId(String personId) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.personId = personId;
        }

        public void setPersonTypeName(String personTypeName) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.personTypeName = personTypeName;
        }

        /**
         * Stores the library image URL as given; it is independent of detectionImageUrl and not
         * compared with it.
         */
        public void setRepositoryImageUrl(String repositoryImageUrl) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.repositoryImageUrl = repositoryImageUrl;
        }

        public void setRepositoryName(String repositoryName) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.repositoryName = repositoryName;
        }

        /**
         * Accepts any text; nothing here restricts similarity to a number or to any range.
         */
        public void setSimilarity(String similarity) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.similarity = similarity;
        }

        @Override
        public String toString() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Prints the ten fields in declaration order inside braces. All of them are Strings,
            // so null values print as null and this method does not throw on missing data; a bean
            // built with the no-arg constructor gives {name:null,repositoryName:null and so on
            // through similarity:null}.
            return "{name:" + name + ",repositoryName:" + repositoryName + ",personId:" + personId + ",personTypeName:"
                    + personTypeName + ",gender:" + gender + ",birthday:" + birthday + ",nationality:" + nationality
                    + ",detectionImageUrl:" + detectionImageUrl + ",repositoryImageUrl:" + repositoryImageUrl
                    + ",similarity:" + similarity + "}";
        }

        /**
         * Takes the ten values in the same order toString prints them. All are Strings, so a
         * swapped pair such as detectionImageUrl and repositoryImageUrl compiles and is not
         * detected.
         */
        public FaceRecognitionBean(String name, String repositoryName, String personId, String personTypeName,
                                   String gender, String birthday, String nationality, String detectionImageUrl,
                                   String repositoryImageUrl, String similarity) {
            super();
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.name = name;
            this.repositoryName = repositoryName;
            this.personId = personId;
            this.personTypeName = personTypeName;
            this.gender = gender;
            this.birthday = birthday;
            this.nationality = nationality;
            this.detectionImageUrl = detectionImageUrl;
            this.repositoryImageUrl = repositoryImageUrl;
            this.similarity = similarity;
        }

    }
}
