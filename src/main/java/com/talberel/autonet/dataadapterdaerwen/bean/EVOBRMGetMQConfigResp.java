/*
 * Models a response with string success, code and errMsg fields and a DataBean of seven connection
 * strings: address, user, cacert, clientCert, clientKey, serverURIs and clientP12. It is filled by
 * the constructors or setters, and its getters return stored values unchanged. The response's
 * toString embeds DataBean.toString, which masks clientKey and clientP12 while printing the other
 * five as stored. Getters and toString also write the static Exist.started from Exist.enabled,
 * whereas constructors and setters only call Exist.started().
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class EVOBRMGetMQConfigResp
{
    public String code;
    public DataBean data;
    public String errMsg;
    /**
     * Held as text rather than a boolean, and nothing here parses or checks it.
     */
    public String success;

    /**
     * Leaves success, code, errMsg and data all null.
     */
    public EVOBRMGetMQConfigResp()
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
        // A null data prints as null. The same applies to any
        // response built with the no-argument constructor and never given setData.
        return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg + ",data:" + data + "}";
    }

    /**
     * The arguments are stored in the order success, code, errMsg, data, which matches toString
     * but not the field declaration order. The three string parameters can be swapped without a
     * compile error.
     */
    public EVOBRMGetMQConfigResp(String success, String code, String errMsg, DataBean data)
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

    public static class DataBean {
        public String address;
        public String cacert;
        public String clientCert;
        /**
         * clientKey and clientP12 are stored in full. Masking happens only in toString, so their
         * getters and the public fields expose the real values.
         */
        public String clientKey;
        public String clientP12;
        /**
         * Kept as a single string, and nothing in this class splits or validates it.
         */
        public String serverURIs;
        public String user;

        /**
         * All seven fields start null. toString prints them as null, and the masked fields print
         * as null too, not as ***.
         */
        public DataBean()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
        }

        public String getAddress()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return address;
        }

        public String getCacert()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return cacert;
        }

        public String getClientCert()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return clientCert;
        }

        /**
         * Returns the unmasked key, unlike toString.
         */
        public String getClientKey()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return clientKey;
        }

        /**
         * Returns the unmasked value, unlike toString.
         */
        public String getClientP12()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return clientP12;
        }

        public String getServerURIs()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return serverURIs;
        }

        public String getUser()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return user;
        }

        public void setAddress(String address)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.address = address;
        }

        public void setCacert(String cacert)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.cacert = cacert;
        }

        public void setClientCert(String clientCert)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.clientCert = clientCert;
        }

        public void setClientKey(String clientKey)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.clientKey = clientKey;
        }

        public void setClientP12(String clientP12)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.clientP12 = clientP12;
        }

        public void setServerURIs(String serverURIs)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.serverURIs = serverURIs;
        }

        public void setUser(String user)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.user = user;
        }

        /**
         * A worked example: with address h, clientKey k and every other field null, this gives
         * "{address:h,user:null,cacert:null,clientCert:null,clientKey:***,serverURIs:null,clientP12:null}".
         */
        public String toString()
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Prints every field as stored, except clientKey and clientP12, which are masked. Fields
            // appear in constructor order, not declaration order, and null fields print as null.
            return "{address:" + address + ",user:" + user + ",cacert:" + cacert + ",clientCert:" + clientCert + ",clientKey:" + (clientKey == null ? null : "***") + ",serverURIs:" + serverURIs + ",clientP12:" + (clientP12 == null ? null : "***") + "}";
        }

        /**
         * The parameter order (address, user, cacert, clientCert, clientKey, serverURIs,
         * clientP12) differs from the declaration order. Every parameter is a String, so passing
         * arguments by declaration order compiles and silently puts values into the wrong fields.
         */
        public DataBean(String address, String user, String cacert, String clientCert, String clientKey,
                String serverURIs, String clientP12)
        {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            // Each argument is assigned to the field of the same name, so the stored order follows
            // the parameters and not the field declarations.
            this.address = address;
            this.user = user;
            this.cacert = cacert;
            this.clientCert = clientCert;
            this.clientKey = clientKey;
            this.serverURIs = serverURIs;
            this.clientP12 = clientP12;
        }
    }
}
