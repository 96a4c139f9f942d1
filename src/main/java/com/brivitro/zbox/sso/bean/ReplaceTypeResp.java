package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.brivitro.zbox.sso.exception.BaseResponse;

import java.util.List;

/** Reply of the workflow replace-type call: the kinds of shift replacement that can be asked for. */
@Keep
public class ReplaceTypeResp extends BaseResponse {
    public List<ReplaceTypeBean> result;
}
