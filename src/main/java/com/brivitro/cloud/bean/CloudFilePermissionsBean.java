package com.brivitro.cloud.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 文件权限: what the user may do with a cloud file or folder; CloudFileBean copies it flag by flag from the
 * PermissionsBean of an upload commit.
 */
public class CloudFilePermissionsBean extends PermissionsBean {
    /** Whether the user may turn the secure mode (sec_level) of a group space on or off. */
    @SerializedName("sec_level_manage")
    private Boolean secLevelManage;

    public Boolean getSecLevelManage() {
        return secLevelManage;
    }
}
