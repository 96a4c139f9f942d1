package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.brivitro.zbox.sso.exception.BaseResponse;

/**
 * TOTP secret reply: the secret and the server clock it was issued at.
 */
@Keep
public class TotpBean extends BaseResponse {
    public String secret;
    public long server_time;
}
