/*
 * Holds the attendance data prepared before a clock-in: the check type, shift start and end, the
 * earliest and latest devices and times, flexible time and attendance group. For each of a morning
 * and an afternoon outing it also holds an outing status, an approval status, an approval task id
 * and a location result. It is a plain mutable holder: each of the nineteen private fields has a
 * getter and a setter that store and return the value exactly as given, and toString prints them
 * all. No method checks or converts a value, so ints start at 0, while Strings and the boxed
 * minDate and maxDate start at null. Every member first calls Exist.started(), and the getters and
 * toString also set the static Exist.started to 1 or 0 from Exist.enabled, so all instances write
 * that one shared field.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

/**
 * 考勤前置数据
 * checkType 打卡类型，供前端展示
 * startTime 上班打卡班次
 * endTime 下班打卡班次
 * minAttendanceDevice 最早打卡设备
 * maxAttendanceDevice 最晚打卡设备
 * elasticityTime 弹性时间
 * attendanceGroup 考勤组
 * attendanceGroupId 考勤组id
 * minDate 最早打卡时间
 * maxDate 最晚打卡时间
 */
@Keep
public class AttPrepareBean {

    /**
     * 上班
     */
    public static final String ONDUTY = "OnDuty";
    /**
     * 下班
     */
    public static final String OFFDUTY = "OffDuty";
    /**
     * 外勤
     */
    public static final String OUTSIDE = "Outside";
    /**
     * 在正常班次范围内
     */
    public static final String NORMAL = "Normal";


    /**
     * Kept apart from morningLocationResult and afternoonLocationResult, and no method copies one
     * into another, so setting this value leaves the other two untouched.
     */
    private String locationResult;
    /**
     * setCheckType stores any string, null included, and nothing compares it with ONDUTY, OFFDUTY,
     * OUTSIDE or NORMAL, so a value outside those four is stored as given.
     */
    private String checkType;
    /**
     * The shift times are kept as text and never parsed here, so their format is whatever the
     * setter was given.
     */
    private String startTime;
    private String endTime;
    /**
     * The earliest and latest devices are separate strings, and nothing checks that they match
     * minDate and maxDate.
     */
    private String minAttendanceDevice;
    private String maxAttendanceDevice;
    /**
     * Reads 0 until setElasticityTime is called, and this class applies and checks no unit for it.
     */
    private int elasticityTime;//弹性时间
    private String attendanceGroup;
    /**
     * A primitive int, so an unset group id reads 0 rather than null, while attendanceGroup beside
     * it reads null.
     */
    private int attendanceGroupId;
    /**
     * Boxed Long, so both dates start as null; assigning getMinDate() or getMaxDate() to a
     * primitive long before a setter has run throws NullPointerException on unboxing.
     */
    private Long minDate;
    private Long maxDate;
    /**
     * A new bean reads 0 here, which in the code list beside it means the process status is
     * abnormal, not -1 for not started; afternoonStatus starts the same way.
     */
    private int morningStatus;  // 早上外出 -1未开始 0流程状态异常 1已通过 2被驳回 3审批中 4未发起
    /**
     * The approval status and task id read 0 until set, and nothing keeps this approval status in
     * step with morningStatus.
     */
    private int morningWorkFlowStatus;//早上审批状态
    private int morningWorkFlowId;//早上OA审批任务id
    private int afternoonStatus; // 中午外出 -1未开始 0流程状态异常 1已通过 2被驳回 3审批中 4未发起
    /**
     * The afternoon fields are independent of the morning ones, so updating one half of the day
     * never changes the other half.
     */
    private int afternoonWorkFlowStatus;//中午审批状态
    private int afternoonWorkFlowId;//中午OA审批任务id
    /**
     * These per-period location strings are stored without parsing, and toString prints them
     * quoted, e.g. morningLocationResult='null' when unset.
     */
    private String morningLocationResult;
    private String afternoonLocationResult;

    /**
     * Sets no field, so every value starts at its Java default: 0 for the ints, and null for the
     * Strings and the boxed dates.
     */
    public AttPrepareBean() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
    }


    public String getLocationResult() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return locationResult;
    }

    /**
     * 获取打卡类型 上班 下班 外出打卡
     * ONDUTY  OFFDUTY  OUTSIDE
     */
    public String getCheckType() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return checkType;
    }

    public String getStartTime() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return startTime;
    }

    public String getEndTime() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return endTime;
    }

    public String getMinAttendanceDevice() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return minAttendanceDevice;
    }

    public String getMaxAttendanceDevice() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return maxAttendanceDevice;
    }

    public int getElasticityTime() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return elasticityTime;
    }

    /**
     * 获取所属考勤组
     */
    public String getAttendanceGroup() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return attendanceGroup;
    }

    /**
     * 获取所属考勤组ID
     */
    public int getAttendanceGroupId() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return attendanceGroupId;
    }

    public Long getMinDate() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return minDate;
    }

    public Long getMaxDate() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return maxDate;
    }

    public void setLocationResult(String locationResult) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        // Overwrites the value with no comparison, so a second call simply replaces the first, and
        // null is accepted.
        this.locationResult = locationResult;
    }

    public void setCheckType(String checkType) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.checkType = checkType;
    }

    public void setStartTime(String startTime) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.endTime = endTime;
    }

    public void setMinAttendanceDevice(String minAttendanceDevice) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.minAttendanceDevice = minAttendanceDevice;
    }

    public void setMaxAttendanceDevice(String maxAttendanceDevice) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.maxAttendanceDevice = maxAttendanceDevice;
    }

    public void setElasticityTime(int elasticityTime) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        // Negative values are stored as well, because nothing bounds the flexible time.
        this.elasticityTime = elasticityTime;
    }

    public void setAttendanceGroup(String attendanceGroup) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.attendanceGroup = attendanceGroup;
    }

    public void setAttendanceGroupId(int attendanceGroupId) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        // Takes a primitive int, so the group id can be overwritten but cannot be cleared back to
        // null.
        this.attendanceGroupId = attendanceGroupId;
    }

    public void setMinDate(Long minDate) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        // Takes a boxed Long, so passing null returns the earliest time to its unset state.
        this.minDate = minDate;
    }

    public void setMaxDate(Long maxDate) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.maxDate = maxDate;
    }

    public int getMorningStatus() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return morningStatus;
    }

    public int getMorningWorkFlowStatus() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return morningWorkFlowStatus;
    }

    public int getMorningWorkFlowId() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return morningWorkFlowId;
    }

    public int getAfternoonStatus() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return afternoonStatus;
    }

    public int getAfternoonWorkFlowStatus() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return afternoonWorkFlowStatus;
    }

    public int getAfternoonWorkFlowId() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return afternoonWorkFlowId;
    }

    public void setMorningStatus(int morningStatus) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        // There is no range check, so values outside the -1 to 4 codes listed on the field are
        // stored as given.
        this.morningStatus = morningStatus;
    }

    public void setMorningWorkFlowStatus(int morningWorkFlowStatus) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.morningWorkFlowStatus = morningWorkFlowStatus;
    }

    public void setMorningWorkFlowId(int morningWorkFlowId) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.morningWorkFlowId = morningWorkFlowId;
    }

    public void setAfternoonStatus(int afternoonStatus) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.afternoonStatus = afternoonStatus;
    }

    public void setAfternoonWorkFlowStatus(int afternoonWorkFlowStatus) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.afternoonWorkFlowStatus = afternoonWorkFlowStatus;
    }

    public void setAfternoonWorkFlowId(int afternoonWorkFlowId) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        // The task id is stored independently of afternoonWorkFlowStatus, so setting one leaves
        // the other as it was.
        this.afternoonWorkFlowId = afternoonWorkFlowId;
    }

    /**
     * 上午打卡外勤经纬度
     */
    public String getMorningLocationResult() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return morningLocationResult;
    }

    /**
     * 下午打卡外勤经纬度
     */
    public String getAfternoonLocationResult() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return afternoonLocationResult;
    }

    /**
     * 上午打卡外勤经纬度
     */
    public void setMorningLocationResult(String morningLocationResult) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        this.morningLocationResult = morningLocationResult;
    }

    /**
     * 下午打卡外勤经纬度
     */
    public void setAfternoonLocationResult(String afternoonLocationResult) {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        // Like the other setters, a later call replaces the earlier value, and nothing merges it
        // with locationResult.
        this.afternoonLocationResult = afternoonLocationResult;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.onNullInstance();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Prints all nineteen fields in declaration order. Text fields, and also minDate and
        // maxDate, are wrapped in single quotes while ints are bare, so a new bean shows
        // minDate='null' and morningStatus=0.
        return "AttPrepareBean{" +
                "locationResult='" + locationResult + '\'' +
                ", checkType='" + checkType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", minAttendanceDevice='" + minAttendanceDevice + '\'' +
                ", maxAttendanceDevice='" + maxAttendanceDevice + '\'' +
                ", elasticityTime=" + elasticityTime +
                ", attendanceGroup='" + attendanceGroup + '\'' +
                ", attendanceGroupId=" + attendanceGroupId +
                ", minDate='" + minDate + '\'' +
                ", maxDate='" + maxDate + '\'' +
                ", morningStatus=" + morningStatus +
                ", morningWorkFlowStatus=" + morningWorkFlowStatus +
                ", morningWorkFlowId=" + morningWorkFlowId +
                ", afternoonStatus=" + afternoonStatus +
                ", afternoonWorkFlowStatus=" + afternoonWorkFlowStatus +
                ", afternoonWorkFlowId=" + afternoonWorkFlowId +
                ", morningLocationResult='" + morningLocationResult + '\'' +
                ", afternoonLocationResult='" + afternoonLocationResult + '\'' +
                '}';
    }
}
