/*
 * Turns the step-5 login response into the chain's final string: OK on success, otherwise a
 * failure message. Before checking the result, it records the auth timing and passes the timing
 * info to IndexVM.onAuthWifiChecked, so both happen whether or not the login succeeded. It reaches
 * the shared WifiAuthRunnable through the permission, info and response mappers.
 */
package com.brivitro.home;

import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;
import com.brivitro.zbox.sso.bean.WifiLoginBean;

import io.reactivex.annotations.NonNull;

import logging.Logger;
import sdk.WifiAuthSdk;

public class WifiLoginResultMapper implements io.reactivex.functions.Function<WifiLoginBean, String> {
    public final WifiPermissionResultMapper permissionMapper;

    public WifiLoginResultMapper(WifiPermissionResultMapper permissionMapper) {
        this.permissionMapper = permissionMapper;
    }

    @Override
    public String apply(@NonNull WifiLoginBean wifiLoginBean) throws Exception {
        WifiAuthRunnable runnable = permissionMapper.infoMapper.responseMapper.runnable;
        runnable.wifiInfo.recordAuthWifi();
        IndexVM.onAuthWifiChecked(runnable.indexVM, runnable.wifiInfo);
        if (wifiLoginBean != null && wifiLoginBean.data != null) {
            // The match ignores case. Any other result, including null, is a failure, and
            // data.message is returned as the result, or a fixed message when it is null.
            if (!"success".equalsIgnoreCase(wifiLoginBean.data.result)) {
                EventTracker.trackEvent(UmengEvent.WIFI_AUTH_FAILED_PING_LOGIN);
                Logger.debug(runnable.indexVM.logTAG(), "wifiAuth requestWifiLogin is failed error: " + wifiLoginBean.data.result);
                return wifiLoginBean.data.message != null ? wifiLoginBean.data.message : "返回的内容不完整";
            }
            // 记录登录成功时间
            WifiAuthRecord.getInstance().setLastAuthTime(System.currentTimeMillis());
            WifiAuthSdk.INSTANCE.setAuthenticated(true);
            return "OK";
        }
        // Reached when the bean or its data is null.
        EventTracker.trackEvent(UmengEvent.WIFI_AUTH_FAILED_PING_LOGIN);
        Logger.debug(runnable.indexVM.logTAG(), "wifiAuth requestWifiLogin is failed error: wifiLoginBean is null");
        return "返回的内容不完整";
    }

}
