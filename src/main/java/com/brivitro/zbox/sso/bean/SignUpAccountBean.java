/*
 * Plain public fields of one employee account for the sign-up flow; unlike EmpInfoBean, id and
 * org_id are strings that default to "0" when not set.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One employee account found for the phone by the base-info call (sign-up flow).
 */
@Keep
public class SignUpAccountBean implements Serializable {
    public String id = "0";
    public String emp_num;
    public String idcard;
    public String name;
    public String status;
    public String zt_code;
    public String org_id = "0";
    public String org_name;
    public String mobile = "";
    public long entry_time;
    public String position_name;
    public String saas_id;
    public int source;
    public String biz_saas_name;
    /**
     * Boxed Integer, so unlike the other numeric fields it can hold null.
     */
    public Integer category;
    public String biz_saas_id;
    public String category_desc;
    public boolean is_pda;
    public int sex;
}
