// Stands in for the Dahua express SDK's login entity (LoginInfo): the fields SigUtils.sign reads and fills.
package com.android.business.expressSDK.entity;

public class LoginInfo {
    public String userName;
    public String password;
    public String encryptPswd;
}
