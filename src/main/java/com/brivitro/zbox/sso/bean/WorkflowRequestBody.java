/*
 * Bundles the four values of one replacement request, namely time, remark, type code and date,
 * into a single object. The constructor is the only way to build one and takes all four values at
 * once. The setters can change them later, and toString renders them for logging.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

/**
 * There is no no-arg constructor, so every instance starts from the four constructor arguments.
 */
@Keep
public class WorkflowRequestBody {

    String replaceTime;// 替代班时间
    String replaceRemark;// 原因
    /**
     * An int type code. No allowed values or range are checked here.
     */
    int replaceType;
    /**
     * Date kept as a plain string, with no format enforced.
     */
    String replaceDate;

    /**
     * Arguments are assigned in order (time, remark, type, date). Null strings are stored without
     * checks.
     */
    public WorkflowRequestBody(String replaceTime, String replaceRemark, int replaceType, String replaceDate) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.replaceTime = replaceTime;
        this.replaceRemark = replaceRemark;
        this.replaceType = replaceType;
        this.replaceDate = replaceDate;
    }

    public String getReplaceDate() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return replaceDate;
    }

    public String getReplaceRemark() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return replaceRemark;
    }

    public String getReplaceTime() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return replaceTime;
    }

    /**
     * Returns the int code exactly as it was passed in.
     */
    public int getReplaceType() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return replaceType;
    }

    /**
     * The setters overwrite one field each and do no validation.
     */
    public void setReplaceDate(String replaceDate) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.replaceDate = replaceDate;
    }

    public void setReplaceRemark(String replaceRemark) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.replaceRemark = replaceRemark;
    }

    public void setReplaceTime(String replaceTime) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.replaceTime = replaceTime;
    }

    public void setReplaceType(int replaceType) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.replaceType = replaceType;
    }

    /**
     * Strings are quoted and replaceType is not. For example, ("08:00", "sick", 2, "2020-01-01")
     * prints WorkflowRequestBody{replaceTime='08:00', replaceRemark='sick', replaceType=2,
     * replaceDate='2020-01-01'}.
     */
    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "WorkflowRequestBody{" +
                "replaceTime='" + replaceTime + '\'' +
                ", replaceRemark='" + replaceRemark + '\'' +
                ", replaceType=" + replaceType +
                ", replaceDate='" + replaceDate + '\'' +
                '}';
    }
}
