package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import com.brivitro.zbox.sso.exception.BaseResponse;

import java.util.ArrayList;

/**
 * Reply of the SMS login, register and tenant confirm calls: the tokens and the accounts bound to the phone.
 */
@Keep
public class TenantSsoLoginBean extends BaseResponse {
    public String access_token;
    public String refresh_token;
    public String openid;
    public String scope;
    public long expires_in;
    public String union_id;
    public ArrayList<TenantUserBean> user_list;
}
