/*
 * Carries the nonce, timestamp, expiry, app id, upload token and signature as public fields, which
 * @Keep preserves through shrinking. toString prints every field, the token and signature
 * included.
 */
package com.brivitro.framework.zmas.upload;

import androidx.annotation.Keep;

@Keep
public class FileUploadTokenBean {
    public String nonce;
    public String timeStamp;
    public int expires;
    public String appId;
    public String uploadToken;
    public String signature;

    @Override
    public String toString() {
        return "FileUploadTokenBean{" +
                "nonce='" + nonce + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", expires=" + expires +
                ", appId='" + appId + '\'' +
                ", uploadToken='" + uploadToken + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
