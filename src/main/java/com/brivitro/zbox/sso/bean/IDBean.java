/*
 * Carries identity-card details as public string fields, read and written directly without
 * accessors. toString lists all twelve fields in declaration order in a name='value' form, showing
 * unset fields as null.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

@Keep
public class IDBean {
    public String name;
    public String gender;
    public String ethnic_group;
    public String birthday;
    public String address;
    public String id_number;
    public String idcard_info_page;
    public String idcard_emblem_page;
    public String idcard_issued_by;
    public String idcard_issued_at;
    public String idcard_expired_at;
    /**
     * Kept as free text like every other field here, so no set of allowed values is enforced.
     */
    public String status;

    @Override
    public String toString() {
        return "{" +
                "name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", ethnic_group='" + ethnic_group + '\'' +
                ", birthday='" + birthday + '\'' +
                ", address='" + address + '\'' +
                ", id_number='" + id_number + '\'' +
                ", idcard_info_page='" + idcard_info_page + '\'' +
                ", idcard_emblem_page='" + idcard_emblem_page + '\'' +
                ", idcard_issued_by='" + idcard_issued_by + '\'' +
                ", idcard_issued_at='" + idcard_issued_at + '\'' +
                ", idcard_expired_at='" + idcard_expired_at + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
