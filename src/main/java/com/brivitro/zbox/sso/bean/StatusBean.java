package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.brivitro.zbox.sso.exception.BaseResponse;

/** A check's reply: its error (if any) and the server clock. */
@Keep
public class StatusBean extends BaseResponse {
    public long server_time;
}
