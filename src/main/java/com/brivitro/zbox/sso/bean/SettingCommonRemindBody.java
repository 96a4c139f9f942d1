/*
 * Carries an on/off flag together with the id of the common reminder setting it applies to. The
 * only constructor takes both values, so callers supply them at creation, and the setters can
 * change either one later.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class SettingCommonRemindBody {
    /**
     * Boxed Boolean, so it may be null as well as true or false; getEnable returns null unchanged,
     * and unboxing that into a boolean throws NullPointerException.
     */
    Boolean enable;
    /**
     * Boxed Integer; the constructor and setter both accept null, and toString prints it as null.
     */
    Integer attendanceRemindCommonSettingId;

    public SettingCommonRemindBody(Boolean enable, Integer attendanceRemindCommonSettingId) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.enable = enable;
        this.attendanceRemindCommonSettingId = attendanceRemindCommonSettingId;
    }

    public Integer getAttendanceRemindCommonSettingId() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return attendanceRemindCommonSettingId;
    }

    public Boolean getEnable() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return enable;
    }

    public void setAttendanceRemindCommonSettingId(Integer attendanceRemindCommonSettingId) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.attendanceRemindCommonSettingId = attendanceRemindCommonSettingId;
    }

    public void setEnable(Boolean enable) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.enable = enable;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "SettingCommonRemindBody{" +
                "enable=" + enable +
                ", attendanceRemindCommonSettingId=" + attendanceRemindCommonSettingId +
                '}';
    }
}
