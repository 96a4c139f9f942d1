/*
 * Holds the result of a status query: a success flag, a code, an error message and a nested
 * DataBean carrying one status string. Callers fill it through the setters or either constructor
 * and read it back through the getters, and no field is checked or transformed on the way.
 * toString renders the object as brace-wrapped key:value pairs and hands the data entry to
 * DataBean.toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class ExpressaccessdoorgetGlobalControlStatusResp {

    /**
     * The fields are public, so callers can read or write them without going through the
     * accessors.
     */
    public boolean success;
    public String code;
    public String errMsg;
    public DataBean data;

    /**
     * Every getter and toString here calls Exist.started() and then sets Exist.started to 1 when
     * Exist.enabled is true and to 0 otherwise; setters and constructors only make the call.
     */
    public boolean getSuccess() {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return success;
    }

    public void setSuccess(boolean success) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.success = success;
    }

    public String getCode() {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    public void setCode(String code) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.code = code;
    }

    public String getErrMsg() {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.errMsg = errMsg;
    }

    public DataBean getData() {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public void setData(DataBean data) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.data = data;
    }

    public ExpressaccessdoorgetGlobalControlStatusResp(boolean success, String code, String errMsg,
        DataBean data) {
        if (this == null) F481ffed5.access$0();
        Exist.started();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * The no-argument constructor leaves success false and the other three fields null, the Java
     * defaults.
     */
    public ExpressaccessdoorgetGlobalControlStatusResp() {
        if (this == null) F481ffed5.access$0();
        Exist.started();
    }


    @Override
    public String toString() {
      if (this == null) F481ffed5.access$0();
      Exist.started();
      Exist.started = Exist.enabled ? 1 : 0;
      // A null field prints as the text null; for example success true, code "0", errMsg null and
      // data status "ON" give {success:true,code:0,errMsg:null,data:{status:ON}}.
      return "{"
            +"success:"+success+","
            +"code:"+code+","
            +"errMsg:"+errMsg+","
            +"data:"+data+"}";
    }

    /**
     * The nested payload keeps its status as a plain string, and no set of allowed values is
     * enforced here.
     */
    public static class DataBean {
        public String status;

        public String getStatus() {
            if (this == null) F481ffed5.access$0();
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return status;
        }

        public void setStatus(String status) {
            if (this == null) F481ffed5.access$0();
            Exist.started();
            this.status = status;
        }

        public DataBean(String status) {
            if (this == null) F481ffed5.access$0();
            Exist.started();
            this.status = status;
        }

        public DataBean() {
            if (this == null) F481ffed5.access$0();
            Exist.started();
        }


        @Override
        public String toString() {
          if (this == null) F481ffed5.access$0();
          Exist.started();
          Exist.started = Exist.enabled ? 1 : 0;
          return "{"
                +"status:"+status+"}";
        }
    }
}
