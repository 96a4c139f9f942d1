/*
 * Models a reply with an integer status code, a description and a DataBean holding a key
 * identifier, key value, algorithm name and creation date, all as strings. It only stores and
 * formats values; nothing here checks the code or parses the date.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class BRMDeviceGetCurrentMediaVKResp {

    /**
     * Because this code is a primitive int, an unset value defaults to 0 rather than null.
     */
    public int code;
    public String desc;
    public BRMDeviceGetCurrentMediaVKResp.DataBean data;

    public BRMDeviceGetCurrentMediaVKResp() {
    }

    public BRMDeviceGetCurrentMediaVKResp(int code, String desc, BRMDeviceGetCurrentMediaVKResp.DataBean data) {
        this.code = code;
        this.desc = desc;
        this.data = data;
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

    @Override
    public String toString() {
        // Requires data to be non-null, as data.toString() is called without a check; an unset
        // desc prints as null.
        return "{" +
                "code:" + code +
                ",desc:" + desc +
                ",data:" + data.toString() +
                "}";
    }

    /**
     * Values are kept exactly as assigned; createDate is a plain string, so its format is whatever
     * the caller supplied.
     */
    public static class DataBean {

        public String vkId;
        public String vkValue;
        public String algorithm;
        public String createDate;

        public DataBean() {
        }

        public DataBean(String vkId, String vkValue, String algorithm, String createDate) {
            this.vkId = vkId;
            this.vkValue = vkValue;
            this.algorithm = algorithm;
            this.createDate = createDate;
        }

        public String getVkId() {
            return vkId;
        }

        public void setVkId(String vkId) {
            this.vkId = vkId;
        }

        public String getVkValue() {
            return vkValue;
        }

        public void setVkValue(String vkValue) {
            this.vkValue = vkValue;
        }

        public String getAlgorithm() {
            return algorithm;
        }

        public void setAlgorithm(String algorithm) {
            this.algorithm = algorithm;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        @Override
        public String toString() {
            // Fields are written unquoted, and each null one appears as the word null.
            return "{" +
                    "vkId:" + vkId +
                    ",vkValue:" + vkValue +
                    ",algorithm:" + algorithm +
                    ",createDate:" + createDate +
                    "}";
        }
    }
}
