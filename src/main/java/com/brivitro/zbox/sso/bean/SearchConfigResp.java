package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.brivitro.zbox.sso.exception.BaseResponse;

/** Reply of the search-configuration call. */
@Keep
public class SearchConfigResp extends BaseResponse {
    public SearchConfigResult result;
}
