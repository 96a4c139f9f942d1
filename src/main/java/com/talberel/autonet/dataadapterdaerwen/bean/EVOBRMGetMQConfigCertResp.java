/*
 * Models a response with string success, code and errMsg fields and a nested DataBean holding one
 * string, clientP12. It is filled through the four-argument constructor or the setters, and the
 * getters return fields exactly as stored, with no parsing. toString embeds the DataBean's own
 * text, which masks a non-null clientP12, so that value does not appear in the response's text
 * form.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class EVOBRMGetMQConfigCertResp
{
    public String code;
    public DataBean data;
    public String errMsg;
    /**
     * success is kept as text, not as a boolean, and nothing in this class checks or interprets
     * its value.
     */
    public String success;

    /**
     * Leaves every field null, including data, until the setters are called.
     */
    public EVOBRMGetMQConfigCertResp()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
    }

    public String getCode()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    public DataBean getData()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public String getErrMsg()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return errMsg;
    }

    public String getSuccess()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return success;
    }

    public void setCode(String code)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.code = code;
    }

    public void setData(DataBean data)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.data = data;
    }

    public void setErrMsg(String errMsg)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.errMsg = errMsg;
    }

    public void setSuccess(String success)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.success = success;
    }

    public String toString()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A null data prints as null.
        // Null string fields just print as null.
        return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg + ",data:" + data + "}";
    }

    /**
     * The parameter order (success, code, errMsg, data) differs from the field declaration order
     * but matches toString. All three strings share a type, so swapping two of them still
     * compiles.
     */
    public EVOBRMGetMQConfigCertResp(String success, String code, String errMsg, DataBean data)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * Single-field payload. toString masks clientP12.
     */
    public static class DataBean {
        /**
         * Stored unmasked; only toString hides it, so getClientP12 and direct field access see the
         * full value.
         */
        public String clientP12;

        public DataBean()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
        }

        public String getClientP12()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Returns the full stored value, not the masked form that toString shows.
            return clientP12;
        }

        public void setClientP12(String clientP12)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.clientP12 = clientP12;
        }

        public String toString()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // A null value prints as null, and any non-null value prints as ***. The text
            // therefore shows only whether a value is present.
            return "{clientP12:" + (clientP12 == null ? null : "***") + "}";
        }

        public DataBean(String clientP12)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.clientP12 = clientP12;
        }
    }
}
