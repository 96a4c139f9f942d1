/*
 * Carries a single publicKey string as a request parameter, with the same shape and output as the
 * certificate parameter class. It is set by constructor or setter, and it appears as a
 * newline-terminated "publicKey=value" line in getUrlEncodedParam and inside braces in toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class EVOBRMGetMQConfigParam
{
    public String publicKey;

    public EVOBRMGetMQConfigParam()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
    }

    public String getPublicKey()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return publicKey;
    }

    public String getUrlEncodedParam()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Nothing is encoded. A null key gives "publicKey=null\n", and the key k gives
        // "publicKey=k\n".
        return "publicKey=" + publicKey + "\n";
    }

    public void setPublicKey(String publicKey)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.publicKey = publicKey;
    }

    public String toString()
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "{publicKey:" + publicKey + "}";
    }

    public EVOBRMGetMQConfigParam(String publicKey)
    {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.publicKey = publicKey;
    }
}
