package com.brivitro.cloud.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 文件元数据 of a cloud file; for a group space, the group: its id, name, avatar and type (team_type).
 */
public class MetaDataBean implements Serializable {
    private String id;
    private String nickname;
    private String avatar;
    @SerializedName("team_type")
    private Integer teamType;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getTeamType() {
        return teamType;
    }
}
