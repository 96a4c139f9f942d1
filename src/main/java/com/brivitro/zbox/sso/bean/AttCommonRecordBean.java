/*
 * Holds one punch record: a punch time as a boxed Long plus device and location text. Values are
 * set and read unchanged through setters and getters that make the same Exist calls as the other
 * beans.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F6067391d;

/**
 * 描述: 月度考勤记录普通打卡单独数据封装
 */
@Keep
public class AttCommonRecordBean {

    /**
     * Boxed so it can be null when unset. Assigning getPunchTime() to a primitive long while it is
     * null throws NullPointerException.
     */
    private Long punchTime;
    private String attendanceDevice;
    /**
     * Plain text kept as given; nothing here interprets its value.
     */
    private String locationResult;

    public AttCommonRecordBean() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
    }

    public String getAttendanceDevice() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return attendanceDevice;
    }

    public String getLocationResult() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return locationResult;
    }

    public Long getPunchTime() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return punchTime;
    }

    public void setAttendanceDevice(String attendanceDevice) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.attendanceDevice = attendanceDevice;
    }

    public void setLocationResult(String locationResult) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.locationResult = locationResult;
    }

    /**
     * Accepts null. toString then prints it as punchTime=null without quotes, unlike the two
     * string fields, which print as 'null'.
     */
    public void setPunchTime(Long punchTime) {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        this.punchTime = punchTime;
    }

    @Override
    public String toString() {
        if (this == null) {
            F6067391d.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The punch time is printed as its raw number, with no conversion to a date.
        return "AttCommonRecordBean{" +
                "punchTime=" + punchTime +
                ", attendanceDevice='" + attendanceDevice + '\'' +
                ", locationResult='" + locationResult + '\'' +
                '}';
    }
}
