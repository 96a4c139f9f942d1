package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.util.List;

/** The brands (upper nodes) an organisation can sign up under. */
@Keep
public class OrgBizSaasBean {
    public List<BizSaas> biz_saas_names;

    @Keep
    public static class BizSaas {
        public int biz_saas_id;
        public String biz_saas_name;
        public String biz_saas_code;
    }
}
