package com.brivitro.database.entry;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The signed-in user as the sign-in service's user-info reply gives it and the account cache keeps it.
 */
@Keep
public class UserEntry implements Serializable {
    public String userId;
    public String userName;
    public String userCode = "";
    public String fullName;
    public String nickname;
    public String avatar;
    public String mobile;
    public String email;
    public String nodeName;
    public String deptName;
    public String position;
    public String city;
    public String empNo;
    public String tenantCode;
    public String jobNumber = "";
    /** Whether the user's real-name certification has passed. */
    public boolean certified;
}
