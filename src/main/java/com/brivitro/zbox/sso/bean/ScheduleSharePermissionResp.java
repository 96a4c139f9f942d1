package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

/**
 * One user the schedule is shared with. check and showCheckBox are list state of the page, not sent.
 */
@Keep
public class ScheduleSharePermissionResp {
    private String authBoxId;
    private String licenseeBoxId;
    private transient Boolean check = false;
    private transient Boolean showCheckBox = false;

    public String getAuthBoxId() {
        return authBoxId;
    }

    public String getLicenseeBoxId() {
        return licenseeBoxId;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public Boolean getShowCheckBox() {
        return showCheckBox;
    }

    public void setShowCheckBox(Boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
