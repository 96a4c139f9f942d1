package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.brivitro.zbox.sso.exception.BaseResponse;

/** Reply of the upload-token call: result is the token that signs the upload. */
@Keep
public class UpLoadTokenBean extends BaseResponse {
    public String result;
}
