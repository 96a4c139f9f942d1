/*
 * Holds one common reminder entry: its id, whether it is enabled, which week days and time it
 * applies to, and a remark. All five fields are private and reached only through getters and
 * setters, which store and return values unchanged and never parse weekDays or time. It has the id
 * and flag of SettingCommonRemindBody and the weekDays, time and remark of
 * SettingCommonWorkRemindBody, so one instance can supply the values for either.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class SettingCommonUserBean {

    /**
     * Boxed, so an unset id stays null rather than 0.
     */
    private Integer attendanceRemindCommonSettingId;
    /**
     * Null, true or false; callers that unbox getEnable() must handle null first.
     */
    private Boolean enable;
    /**
     * Kept as free text; this class neither splits nor checks the list of days.
     */
    private String weekDays;
    /**
     * Stored as given with no format check, so an invalid time passes through unchanged.
     */
    private String time;
    private String remark;

    /**
     * Every field starts null until its setter is called.
     */
    public SettingCommonUserBean() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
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

    public String getRemark() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return remark;
    }

    public String getTime() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return time;
    }

    public String getWeekDays() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return weekDays;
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

    public void setRemark(String remark) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.remark = remark;
    }

    public void setTime(String time) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.time = time;
    }

    public void setWeekDays(String weekDays) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.weekDays = weekDays;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Quotes the three string fields but not the id or flag, so a null string prints as 'null'
        // while a null id prints as null.
        return "SettingCommonUserBean{" +
                "attendanceRemindCommonSettingId=" + attendanceRemindCommonSettingId +
                ", enable=" + enable +
                ", weekDays='" + weekDays + '\'' +
                ", time='" + time + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
