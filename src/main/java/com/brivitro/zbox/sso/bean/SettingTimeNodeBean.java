/*
 * Pairs an int time value with its string form. The two are set separately, and setTimeNum does
 * not update timeNumStr or the other way round, so callers must keep them in step.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class SettingTimeNodeBean {

    /**
     * Defaults to 0 until set, which looks the same as a real value of 0.
     */
    private int timeNum;
    /**
     * Defaults to null, and toString then shows timeNumStr='null'.
     */
    private String timeNumStr;

    public SettingTimeNodeBean() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    public int getTimeNum() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return timeNum;
    }

    public String getTimeNumStr() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return timeNumStr;
    }

    public void setTimeNum(int timeNum) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.timeNum = timeNum;
    }

    public void setTimeNumStr(String timeNumStr) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.timeNumStr = timeNumStr;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "SettingTimeNodeBean{" +
                "timeNum=" + timeNum +
                ", timeNumStr='" + timeNumStr + '\'' +
                '}';
    }
}
