/*
 * A plain bean for one group identity label whose public fields are read and written directly;
 * checked holds the selection state and is also reached through isChecked and setChecked.
 */
package com.brivitro.framework.zim.sdk.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 群身份标签：标签名与带该标签的成员 id；isAll 为“全部”这一项，totalCount 为群总人数。
 */
@Keep
public class ZIMGroupIdentityInfo {
    public String groupIdentityId;
    public String groupIdentityName;
    public List<String> groupMembers;
    public boolean isAll;
    public int totalCount;
    public boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
