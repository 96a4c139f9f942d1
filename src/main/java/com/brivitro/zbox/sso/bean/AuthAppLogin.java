/*
 * Holds the result of an app login as five Strings: access token, refresh token, expiry, scope and
 * openid. The private fields keep snake_case names while every accessor uses camelCase, so only
 * the field names carry the underscores. Each setter stores its argument as given, null included,
 * and each getter returns it unchanged. Each member first calls Exist.started(), and the getters
 * and toString also set Exist.started from Exist.enabled.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class AuthAppLogin {

    private String access_token;
    private String refresh_token;
    /**
     * Expiry is kept as a String and nothing here parses it, so the setter accepts any text,
     * numeric or not.
     */
    private String expires_in;
    private String scope;
    private String openid;

    public AuthAppLogin() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
    }

    public String getAccessToken() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return access_token;
    }

    public String getRefreshToken() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return refresh_token;
    }

    public String getExpiresIn() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return expires_in;
    }

    public String getScope() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return scope;
    }

    public String getOpenid() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return openid;
    }

    public void setAccessToken(String access_token) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        // The setter names drop the underscores: setAccessToken writes access_token,
        // setRefreshToken writes refresh_token and setExpiresIn writes expires_in.
        this.access_token = access_token;
    }

    public void setRefreshToken(String refresh_token) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.refresh_token = refresh_token;
    }

    public void setExpiresIn(String expires_in) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.expires_in = expires_in;
    }

    public void setScope(String scope) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.scope = scope;
    }

    public void setOpenid(String openid) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.openid = openid;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Prints every field in declaration order, each in single quotes, so an unset field
        // appears as 'null'.
        return "AuthAppLogin{" +
                "access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", expires_in='" + expires_in + '\'' +
                ", scope='" + scope + '\'' +
                ", openid='" + openid + '\'' +
                '}';
    }
}
