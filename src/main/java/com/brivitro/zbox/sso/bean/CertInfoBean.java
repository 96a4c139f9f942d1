/*
 * Holds identity-certification details as public fields that callers read and write directly. The
 * fields cover identity-card data and page images, a passport number and page, a face image, a
 * category, timestamps, and the result and status of the public-security check. Only toString adds
 * any logic, and the constructor sets nothing, so the strings start as null and isExist starts as
 * false.
 */
package com.brivitro.zbox.sso.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class CertInfoBean {
    public String name;
    /**
     * 民族
     */
    public String ethnic_group;
    public String gender;
    public String birthday;
    public String address;
    public String id_number;
    /**
     * 反面图片
     */
    public String idcard_emblem_page;
    /**
     * 认证状态
     */
    public String status;
    public String idcard_expired_at;
    public String idcard_info_page;
    public String idcard_issued_by;
    public String idcard_issued_at;
    /**
     * 是否认证
     */
    public boolean isExist;
    public String passport_id_number;
    public String passport_info_page;


    public String face_image;
    public String category;

    public String created_at;

    public String updated_at;

    // 0：姓名和身份证匹配；1：姓名和身份证不匹配；2；该公民身份号码不存在；3：两次识别结果不一致；4：权威库服务异常；5：图片照片为空或者无法识别人脸。
    public String psb_verify_confidence;
    //未认证,待认证,已认证,未通过
    public String psb_verify_status;

    public CertInfoBean() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Prints only the identity-card view, with no class name, and leaves out isExist, the
        // passport page, the face image, category, the timestamps and both psb fields. id_number
        // falls back to passport_id_number when it is null or empty, e.g. id_number "" and
        // passport_id_number "P1" print id_number='P1'.
        return "{" +
                "name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", ethnic_group='" + ethnic_group + '\'' +
                ", birthday='" + birthday + '\'' +
                ", address='" + address + '\'' +
                ", id_number='" + (TextUtils.isEmpty(id_number) ? passport_id_number : id_number) + '\'' +
                ", idcard_info_page='" + idcard_info_page + '\'' +
                ", idcard_emblem_page='" + idcard_emblem_page + '\'' +
                ", idcard_issued_by='" + idcard_issued_by + '\'' +
                ", idcard_issued_at='" + idcard_issued_at + '\'' +
                ", idcard_expired_at='" + idcard_expired_at + '\'' +
                ", status='" + status + '\'' + '}';
    }
}
