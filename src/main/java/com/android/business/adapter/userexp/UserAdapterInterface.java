/*
 * Declares the user-session contract: login and logout against an address and port, password
 * checks and changes, menu and function rights, push token and subscription settings, and server,
 * map, version and call-number lookups. A message callback and a web port are set through plain
 * setters, and environment data comes in through initEnvironmentInfo.
 */
package com.android.business.adapter.userexp;

import com.android.business.callback.IMessageCallback;
import com.android.business.entity.AppUpdateInfo;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.MapServerInfo;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface UserAdapterInterface {
    String getCallNumber() throws BusinessException;

    String getEncryptPswd();

    MapServerInfo getMapServerInfo(boolean isPlat) throws BusinessException;

    void getPlatform(UserInfo info) throws BusinessException;

    int getSqliteConfig() throws BusinessException;

    void getSubSystemVersion(String dassId) throws BusinessException;

    List<String> getUserFunction() throws BusinessException;

    MenuRightInfo getUserGetMenuRights() throws BusinessException;

    String getUserName();

    String getUserSubscribeStatus() throws BusinessException;

    List<String> getUsersByResourceId(String resourceId) throws BusinessException;

    AppUpdateInfo getVersion() throws BusinessException;

    boolean hasMenuRight(String menuName);

    void initEnvironmentInfo(EnvironmentInfo environmentInfo) throws BusinessException;

    boolean isInitialPassword(String password) throws BusinessException;

    /**
     * Address and port are passed as strings and the login type as an int; the result is a
     * UserInfo, and failures surface as BusinessException.
     */
    UserInfo login(String userName, String password, String address, String port, int _loginType) throws BusinessException;

    boolean logout() throws BusinessException;

    /**
     * Takes the new password in both encrypted and plain form, plus the old password and a further
     * encrypted value, and returns whether the change succeeded.
     */
    boolean modifyPWD(String cryNewPwd, String newPwd, String oldPwd, String mCryPwd) throws BusinessException;

    void setCallback(IMessageCallback callback);

    void setUserDeviceToken(String userName, String pushPlatform, String pushToken) throws BusinessException;

    void setUserSubscribeStatus(String status) throws BusinessException;

    void setWebPort(int port);

    void undate();
}
