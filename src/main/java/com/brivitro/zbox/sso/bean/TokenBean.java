/*
 * Holds an access and refresh token reply plus the error fields inherited from BaseResponse. The
 * token counts as valid only when error is empty. getExpires_in turns the stored lifetime into an
 * absolute time each time it is called.
 */
package com.brivitro.zbox.sso.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.brivitro.zbox.sso.exception.BaseResponse;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class TokenBean extends BaseResponse {

    public String access_token;
    public String refresh_token;
    public String openid;
    public String scope;
    /**
     * Lifetime in seconds as received; getExpires_in converts it, so read this field directly to
     * get the raw count.
     */
    public long expires_in;

    public TokenBean(String access_token, String refresh_token, String openid, String scope, long expires_in) {
        // BaseResponse's constructor runs first, as Java requires, before the token fields are
        // assigned.
        super();
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.openid = openid;
        this.scope = scope;
        this.expires_in = expires_in;
    }

    // Absolute expiry time in milliseconds, counted from now.
    public long getExpires_in() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Example: expires_in 7200 read when currentTimeMillis is 1,000,000 gives 7,201,000. Each
        // call returns a later value as the clock moves, and a very large expires_in overflows
        // long.
        return expires_in * 1000 + System.currentTimeMillis();
    }

    public boolean isTokenValid() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // TextUtils.isEmpty is true for both null and "", so a reply with no error counts as valid
        // even when access_token is empty.
        return TextUtils.isEmpty(error);
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "TokenBean{" +
                "access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", openid='" + openid + '\'' +
                ", scope='" + scope + '\'' +
                ", expires_in=" + expires_in +
                ", error='" + error + '\'' +
                ", message='" + message + '\'' +
                ", error_description='" + error_description + '\'' +
                '}';
    }

    /**
     * Leaves every token field at its default: null strings and expires_in 0.
     */
    public TokenBean() {
        super();
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }
}
