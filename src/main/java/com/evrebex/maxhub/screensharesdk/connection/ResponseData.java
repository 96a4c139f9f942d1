/*
 * Generic serializable envelope for a server reply, made of a numeric code, a typed payload and a
 * message, which the constructor sets to 0, null and null.
 */
package com.evrebex.maxhub.screensharesdk.connection;

import java.io.Serializable;

public class ResponseData<T> implements Serializable {
    public int code;
    /**
     * Java serialization of the envelope fails at runtime if the payload is not itself
     * serializable.
     */
    public T data;
    public String message;

    public ResponseData(){
        this.code = 0;
        this.data = null;
        this.message = null;
    }

    @Override
    public String toString() {
        return "ResponseData{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }
}
