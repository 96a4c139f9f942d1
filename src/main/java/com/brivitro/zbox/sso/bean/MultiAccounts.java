package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * The employee accounts cached under "multi_user_info" when a phone has several.
 */
@Keep
public class MultiAccounts implements Serializable {
    public List<EmpInfoBean> list;

    public MultiAccounts(List<EmpInfoBean> list) {
        this.list = list;
    }
}
