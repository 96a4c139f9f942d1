package com.brivitro.chat.chat.model;

import java.util.Objects;

/** A user row of a member search: who (id, name, avatar, departments as JSON in allDepth) and whether it is ticked. */
public class CheckUserInfo {

    private String userId;
    private String name;
    private String avatar;
    private String allDepth;
    private boolean checked;

    public CheckUserInfo(String userId, String name, String avatar, String allDepth) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        this.allDepth = allDepth;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAllDepth() {
        return allDepth;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The same user (by id): a ticked row of one page is found on another. */
    @Override
    public boolean equals(Object other) {
        return other instanceof CheckUserInfo && Objects.equals(((CheckUserInfo) other).userId, userId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId);
    }
}
