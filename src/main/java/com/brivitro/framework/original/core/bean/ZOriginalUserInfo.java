/*
 * Plain holder for a user's id, code, name and site code, with a readable toString.
 */
package com.brivitro.framework.original.core.bean;

/**
 * 用户信息
 */
public class ZOriginalUserInfo {

    public String userId;
    public String userCode;
    public String userName;
    public String siteCode;

    /**
     * The site argument is stored in siteCode, and toString prints it under the label site.
     */
    public ZOriginalUserInfo(String userId, String userCode, String userName, String site) {
        this.userId = userId;
        this.userCode = userCode;
        this.userName = userName;
        this.siteCode = site;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", userCode='" + userCode + '\'' +
                ", userName='" + userName + '\'' +
                ", site='" + siteCode + '\'' +
                '}';
    }

}
