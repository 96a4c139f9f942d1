package com.brivitro.zbox.sso.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A user's profile as the user-info call returns it.
 */
@Keep
public class UserInfo implements Serializable {
    public String userId;
    public String avatar;
    public String jobNumber = "";
    public String nickname;
    public boolean showStation;
    public String station;

    /**
     * The station a user works at; station holds it as a JSON string.
     */
    @Keep
    public static class StationInfo implements Serializable {
        public String name;
        public String code;

        public String displayInfo() {
            if (code == null || code.isEmpty()) return name == null ? "" : name;
            return (name == null ? "" : name) + "(" + code + ")";
        }
    }
}
