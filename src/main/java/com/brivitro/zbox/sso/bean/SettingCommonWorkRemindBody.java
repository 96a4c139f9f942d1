/*
 * Bundles a common reminder setting id with its week days, time and remark. All four are given to
 * the only constructor and can be changed later through setters. Values are stored as passed, null
 * included, and toString quotes the three strings but not the id. Unlike SettingCommonRemindBody,
 * it carries no enable flag.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class SettingCommonWorkRemindBody {
    /**
     * Boxed Integer, so null is kept and printed as null.
     */
    Integer attendanceRemindCommonSettingId;
    /**
     * Stored verbatim; no format for the days is enforced here.
     */
    String weekDays;
    /**
     * Plain string with no parsing; an invalid time is kept as given.
     */
    String time;
    String remark;

    /**
     * Assigns each argument to the field of the same name. Because weekDays, time and remark are
     * all String, a call site that swaps them still compiles, and nothing here notices.
     */
    public SettingCommonWorkRemindBody(Integer attendanceRemindCommonSettingId, String weekDays, String time, String remark) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.attendanceRemindCommonSettingId = attendanceRemindCommonSettingId;
        this.weekDays = weekDays;
        this.time = time;
        this.remark = remark;
    }

    public Integer getAttendanceRemindCommonSettingId() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return attendanceRemindCommonSettingId;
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
        return "SettingCommonWorkRemindBody{" +
                "attendanceRemindCommonSettingId=" + attendanceRemindCommonSettingId +
                ", weekDays='" + weekDays + '\'' +
                ", time='" + time + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
