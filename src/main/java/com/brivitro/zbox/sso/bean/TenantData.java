package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.util.List;

/** The user's tenants, and which tenant and user id are the main ones. */
@Keep
public class TenantData {
    private String masterTenant;
    private String masterTenantUserId;
    private List<TenantUserBean> list;

    public String getMasterTenant() {
        return masterTenant;
    }

    public String getMasterTenantUserId() {
        return masterTenantUserId;
    }

    public List<TenantUserBean> getList() {
        return list;
    }
}
