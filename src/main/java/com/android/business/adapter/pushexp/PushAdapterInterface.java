/*
 * Declares the push-notification contract: holding a device token, registering the device for an
 * app and user, and reading or setting the alarm subscription for a user or token.
 */
package com.android.business.adapter.pushexp;

import com.android.business.entity.EnvironmentInfo;
import com.android.business.exception.BusinessException;

public interface PushAdapterInterface {
    String getDeviceToken();

    boolean getAlarmSubscribeStatus(String mUserName) throws BusinessException;

    void initEnvironmentInfo(EnvironmentInfo environmentInfo) throws BusinessException;

    void registerDevice(String deviceToken, String appID, String userExtID) throws BusinessException;

    void setAlarmSubscribeStatus(String deviceToken, String fAlarmStatus, String notifyStatus, String alarmLevel, String type) throws BusinessException;

    void setDeviceToken(String mToken);
}
