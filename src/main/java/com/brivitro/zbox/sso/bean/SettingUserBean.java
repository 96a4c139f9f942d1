/*
 * Holds a remind switch plus an on-duty and an off-duty value, each kept both as an int and as a
 * string. Every getter and setter reads or writes one field as it is. The int and string forms of
 * a time are independent, so a caller that changes one must also set the other. The fields default
 * to false, 0 and null.
 */
package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

@Keep
public class SettingUserBean {
    /**
     * Primitive boolean, so it is false until set and can never be null; its getter is named
     * getRemindSetting, not isRemindSetting.
     */
    boolean remindSetting;
    /**
     * 0 until setOnDuty is called, and a reader cannot tell that apart from a real 0.
     */
    int onDuty;
    /**
     * Separate from onDuty; setOnDuty leaves this string unchanged.
     */
    String onDutyStr;
    /**
     * 0 until set, independent of offDutyStr.
     */
    int offDuty;
    /**
     * Separate from offDuty; setOffDuty leaves this string unchanged.
     */
    String offDutyStr;

    public SettingUserBean() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    public int getOffDuty() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return offDuty;
    }

    public String getOffDutyStr() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return offDutyStr;
    }

    public int getOnDuty() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return onDuty;
    }

    public String getOnDutyStr() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return onDutyStr;
    }

    public boolean getRemindSetting() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return remindSetting;
    }

    public void setOffDuty(int offDuty) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.offDuty = offDuty;
    }

    public void setOffDutyStr(String offDutyStr) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.offDutyStr = offDutyStr;
    }

    public void setOnDuty(int onDuty) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.onDuty = onDuty;
    }

    public void setOnDutyStr(String onDutyStr) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.onDutyStr = onDutyStr;
    }

    public void setRemindSetting(boolean remindSetting) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        this.remindSetting = remindSetting;
    }

    @Override
    public String toString() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return "SettingUserBean{" +
                "remindSetting=" + remindSetting +
                ", onDuty=" + onDuty +
                ", onDutyStr='" + onDutyStr + '\'' +
                ", offDuty=" + offDuty +
                ", offDutyStr='" + offDutyStr + '\'' +
                '}';
    }
}
