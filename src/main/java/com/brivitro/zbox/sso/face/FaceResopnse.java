/*
 * Holds the result of a liveness and identity check as public string fields, from the ticket and
 * verification statuses to personal card details and timestamps. @Keep keeps the class and its
 * members through code shrinking, so the field names stay as written. There is no logic besides an
 * empty constructor and a toString over all eighteen fields.
 */
package com.brivitro.zbox.sso.face;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Probe;

@Keep
public class FaceResopnse {


    /**
     * ticket : {(string)活体请求唯一标识}
     * status : {(string)身份信息/活体认证状态}
     * psb_verify_status : {(string)公安网认证状态}
     * psb_verify_confidence : {(string)公安网认证置信度}
     * name : {(string)}
     * gender : {(string)性别}
     * ethnic_group : {(string)民族}
     * birthday : {(string)出生日期}
     * address : {(string)地址}
     * id_number : {(string)身份证}
     * idcard_issued_by : {(string)签发机关}
     * idcard_issued_at : {(string)有效起始日期}
     * idcard_expired_at : {(string)有效截至日期}
     * idcard_info_page : {(string)个人信息}
     * idcard_emblem_page : {(string)国徽面信息}
     * face_image : {(string)活体照}
     * created_at : {(string)创建时间}
     * updated_at : {(string)更新时间}
     */

    public String ticket;
    public String status;
    public String psb_verify_status;
    public String psb_verify_confidence;
    public String name;
    public String gender;
    public String ethnic_group;
    public String birthday;
    public String address;
    public String id_number;
    public String idcard_issued_by;
    public String idcard_issued_at;
    public String idcard_expired_at;
    public String idcard_info_page;
    public String idcard_emblem_page;
    public String face_image;
    public String created_at;
    public String updated_at;

    /**
     * Sets no fields, so each starts null until assigned directly through its public field.
     */
    public FaceResopnse() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
    }

    @Override
    public String toString() {
        if (this == null) {
            Probe.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Prints the name field under the label campusName and lists ticket near the end rather
        // than in declaration order; the output includes id_number, address and face_image exactly
        // as stored.
        return "FaceResopnse{" +
                "status='" + status + '\'' +
                ", psb_verify_status='" + psb_verify_status + '\'' +
                ", psb_verify_confidence='" + psb_verify_confidence + '\'' +
                ", campusName='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", ethnic_group='" + ethnic_group + '\'' +
                ", birthday='" + birthday + '\'' +
                ", address='" + address + '\'' +
                ", id_number='" + id_number + '\'' +
                ", idcard_issued_by='" + idcard_issued_by + '\'' +
                ", idcard_issued_at='" + idcard_issued_at + '\'' +
                ", idcard_expired_at='" + idcard_expired_at + '\'' +
                ", idcard_info_page='" + idcard_info_page + '\'' +
                ", idcard_emblem_page='" + idcard_emblem_page + '\'' +
                ", face_image='" + face_image + '\'' +
                ", ticket='" + ticket + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }
}
