package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.brivitro.zbox.sso.exception.BaseResponse;

/**
 * A token reply with error "challenge_required": the challenge to pass is in data.
 */
@Keep
public class ZBoxSSORiskControlInfo extends BaseResponse {
    public SubRiskControlInfo data;
}
