/*
 * Holds a response made of a success flag, an error code with its message, and a nested DataBean
 * that pairs a fileName string with a fileData string. Values arrive through the all-args
 * constructor, the setters or the public fields. toString renders them in brace-delimited
 * key:value form and recurses into DataBean.toString. Getters and toString call Exist.started()
 * and set Exist.started from Exist.enabled; setters and constructors only call Exist.started().
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;

public class BRMUserGetUserDataResp {
    public BRMUserGetUserDataResp() {
        Exist.started();
    }

    /**
     * A boolean field defaults to false, so after the no-arg constructor getSuccess returns false
     * until setSuccess or the field sets it.
     */
    public boolean success;
    /**
     * 错误编码
     */
    public String code;
    /**
     * 对应的错误信息
     */
    public String errMsg;

    public DataBean data;

    public String getCode() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    public DataBean getData() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public String getErrMsg() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return errMsg;
    }

    public boolean getSuccess() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return success;
    }

    public void setCode(String code) {
        Exist.started();
        this.code = code;
    }

    public void setData(DataBean data) {
        Exist.started();
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        Exist.started();
        this.errMsg = errMsg;
    }

    public void setSuccess(boolean success) {
        Exist.started();
        this.success = success;
    }

    /**
     * success prints as true or false, and code and errMsg print "null" when unset. data must be
     * non-null here, since data.toString() is called on it directly.
     */
    @Override
    public String toString() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "{"
                + "success:" + success
                + ",code:" + code
                + ",errMsg:" + errMsg
                + ",data:" + data.toString()
                + "}";
    }

    public BRMUserGetUserDataResp(boolean success, String code, String errMsg, DataBean data) {
        Exist.started();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * fileData is held as a single String, and no decoding or conversion of it happens in this
     * class.
     */
    public static class DataBean {
        public DataBean() {
            Exist.started();
        }

        public String fileName;
        public String fileData;

        public String getFileData() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return fileData;
        }

        public String getFileName() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return fileName;
        }

        public void setFileData(String fileData) {
            Exist.started();
            this.fileData = fileData;
        }

        public void setFileName(String fileName) {
            Exist.started();
            this.fileName = fileName;
        }

        @Override
        public String toString() {
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return "{"
                    + "fileName:" + fileName
                    + ",fileData:" + fileData
                    + "}";
        }

        public DataBean(String fileName, String fileData) {
            Exist.started();
            this.fileName = fileName;
            this.fileData = fileData;
        }
    }
}
