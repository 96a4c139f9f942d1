package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

/**
 * Body of the tenant confirm call: the account chosen from the login's user list.
 */
@Keep
public class TenantConfirmBody {
    public String user_id;
    public String zid;

    public TenantConfirmBody(String user_id, String zid) {
        this.user_id = user_id;
        this.zid = zid;
    }
}
