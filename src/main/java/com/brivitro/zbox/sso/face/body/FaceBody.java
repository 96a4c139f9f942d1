/*
 * Request body for a face check holding a nonce, a timestamp, a signature and an images object,
 * all passed in through the constructor.
 */
package com.brivitro.zbox.sso.face.body;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Probe;

@Keep
public class FaceBody {


    /**
     * nonce : {(string)随机字符串}
     * timestamp : {(long)时间戳}
     * sign : {(string)签名信息}
     * images : {(images)图片详细信息}
     */

    public String nonce;
    public long timestamp;
    public String sign;
    public FaceImagesBody images;

    @Override
    public String toString() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Concatenation embeds images through its own toString, or the text null when images is
        // null.
        return "FaceBody{" +
                "nonce='" + nonce + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", images=" + images +
                '}';
    }

    /**
     * Stores each argument as given with no checks, so null strings or images stay null.
     */
    public FaceBody(String nonce, long timestamp, String sign, FaceImagesBody images) {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.sign = sign;
        this.images = images;
    }
}
