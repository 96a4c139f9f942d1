package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Employee record of one account, as cached in MultiAccounts and shown on the confirm pages.
 */
@Keep
public class EmpInfoBean implements Serializable {
    public int id;
    public String emp_num;
    public String idcard;
    public String name;
    public String status;
    public String zt_code;
    public int org_id;
    public String org_name;
    public String mobile = "";
    public long entry_time;
    public String position_name;
    public String saas_id;
    public int source;
    public String biz_saas_name;
    public Integer category;
    public String biz_saas_id;
    public String category_desc;
    public boolean is_pda;
    public int sex;
}
