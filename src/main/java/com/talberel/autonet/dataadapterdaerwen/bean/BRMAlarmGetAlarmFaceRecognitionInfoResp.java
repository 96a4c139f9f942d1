/*
 * Response bean for the face-recognition alarm lookup: a success flag, a code and an error
 * message, plus a nested DataBean holding one alarm record. Every record field is a String,
 * including similarity, alarmTime, birthday and the two image URLs. No parsing or range check
 * happens here, so callers convert values themselves. Fields are public and the accessors read and
 * write them directly. toString renders the response and embeds the record through
 * DataBean.toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

public class BRMAlarmGetAlarmFaceRecognitionInfoResp {


    /**
     * Primitive, so an instance built with the no-argument constructor reports false until it is
     * set; its getter is named getSuccess rather than isSuccess.
     */
    public boolean success;
    /**
     * Kept as received; nothing in this class ties code or errMsg to success, so any combination,
     * such as success false with a null errMsg, can be held.
     */
    public String code;
    public String errMsg;
    /**
     * Null when no record is attached; toString then prints data:null.
     */
    public BRMAlarmGetAlarmFaceRecognitionInfoResp.DataBean data;

    public BRMAlarmGetAlarmFaceRecognitionInfoResp() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
    }

    /**
     * Stores the four values as given, with no checks; success comes first, followed by three
     * reference arguments.
     */
    public BRMAlarmGetAlarmFaceRecognitionInfoResp(boolean success, String code, String errMsg, BRMAlarmGetAlarmFaceRecognitionInfoResp.DataBean data) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    public String getCode() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    public void setCode(String code) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.code = code;
    }

    public BRMAlarmGetAlarmFaceRecognitionInfoResp.DataBean getData() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public void setData(BRMAlarmGetAlarmFaceRecognitionInfoResp.DataBean data) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.data = data;
    }

    public String getErrMsg() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.errMsg = errMsg;
    }

    /**
     * Returns the raw flag; an object made by the no-argument constructor and never set returns
     * false.
     */
    public boolean getSuccess() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return success;
    }

    public void setSuccess(boolean success) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        this.success = success;
    }

    @Override
    public String toString() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Values are unquoted, so a code of "0" prints like a number; success true, code "0",
        // errMsg null and no data give {success:true,code:0,errMsg:null,data:null}.
        return "{" +
                "success:" + this.success +
                ",code:" + this.code +
                ",errMsg:" + this.errMsg +
                ",data:" + this.data +
                '}';
    }


    /**
     * One alarm record of twelve public String fields, all null by default; none is parsed,
     * trimmed or checked in this class.
     */
    public static class DataBean {

        public String repositoryImageUrl;
        /**
         * Held as received text; no date or time format is enforced here.
         */
        public String alarmTime;
        public String repositoryName;

        public String personId;
        public String detectionImageUrl;
        public String name;
        public String birthday;
        /**
         * Kept as text; a caller needing a number must parse it, and a null or non-numeric value
         * is not caught here.
         */
        public String similarity;
        public String alarmCode;
        public String gender;
        public String nationality;
        public String personTypeName;

        /**
         * Leaves all twelve fields null; this is the record's state before any setter runs.
         */
        public DataBean() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
        }

        /**
         * Twelve String parameters in the order alarmCode, alarmTime, name, repositoryName,
         * personId, personTypeName, gender, birthday, nationality, detectionImageUrl,
         * repositoryImageUrl, similarity. This order differs from the field declarations but
         * matches toString. Because all share one type, a swapped argument compiles and lands in
         * the wrong field without any error.
         */
        public DataBean(String alarmCode, String alarmTime, String name, String repositoryName, String personId, String personTypeName, String gender, String birthday, String nationality, String detectionImageUrl, String repositoryImageUrl, String similarity) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.alarmCode = alarmCode;
            this.alarmTime = alarmTime;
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

        public String getAlarmCode() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return alarmCode;
        }

        /**
         * Each setter in this record replaces only its own field with the given reference, null
         * included, and touches neither the other fields nor the outer response.
         */
        public void setAlarmCode(String alarmCode) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.alarmCode = alarmCode;
        }

        public String getAlarmTime() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.alarmTime = alarmTime;
        }

        public String getBirthday() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return birthday;
        }

        public void setBirthday(String birthday) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.birthday = birthday;
        }

        /**
         * Returns the URL text as stored; nothing here fetches, resolves or validates it.
         */
        public String getDetectionImageUrl() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return detectionImageUrl;
        }

        public void setDetectionImageUrl(String detectionImageUrl) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.detectionImageUrl = detectionImageUrl;
        }

        public String getGender() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return gender;
        }

        public void setGender(String gender) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.gender = gender;
        }

        public String getName() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return name;
        }

        public void setName(String name) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.name = name;
        }

        public String getNationality() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return nationality;
        }

        public void setNationality(String nationality) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.nationality = nationality;
        }

        public String getPersonId() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return personId;
        }

        public void setPersonId(String personId) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.personId = personId;
        }

        public String getPersonTypeName() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return personTypeName;
        }

        public void setPersonTypeName(String personTypeName) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.personTypeName = personTypeName;
        }

        /**
         * Independent of detectionImageUrl; each getter returns only its own field, and the two
         * URLs are never compared here.
         */
        public String getRepositoryImageUrl() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return repositoryImageUrl;
        }

        public void setRepositoryImageUrl(String repositoryImageUrl) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.repositoryImageUrl = repositoryImageUrl;
        }

        public String getRepositoryName() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return repositoryName;
        }

        public void setRepositoryName(String repositoryName) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.repositoryName = repositoryName;
        }

        /**
         * Returns the stored text unchanged, so a value such as "0.93" stays a String.
         */
        public String getSimilarity() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return similarity;
        }

        public void setSimilarity(String similarity) {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            this.similarity = similarity;
        }

        @Override
        public String toString() {
            if (this == null) {
                NullGuard.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Prints the fields in the constructor's parameter order under their Java names,
            // without quotes; alarmCode "A1", similarity "0.9" and the rest null give
            // {alarmCode:A1,alarmTime:null,name:null,repositoryName:null,personId:null,personTypeName:null,gender:null,birthday:null,nationality:null,detectionImageUrl:null,repositoryImageUrl:null,similarity:0.9}.
            return "{" +
                    "alarmCode:" + this.alarmCode +
                    ",alarmTime:" + this.alarmTime +
                    ",name:" + this.name +
                    ",repositoryName:" + this.repositoryName +
                    ",personId:" + this.personId +
                    ",personTypeName:" + this.personTypeName +
                    ",gender:" + this.gender +
                    ",birthday:" + this.birthday +
                    ",nationality:" + this.nationality +
                    ",detectionImageUrl:" + this.detectionImageUrl +
                    ",repositoryImageUrl:" + this.repositoryImageUrl +
                    ",similarity:" + this.similarity +
                    '}';
        }
    }



}
