package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.brivitro.zbox.sso.exception.BaseResponse;

/** Reply of the tenant-list call. */
@Keep
public class TenantSsoBaseBean extends BaseResponse {
    public TenantData data;
}
