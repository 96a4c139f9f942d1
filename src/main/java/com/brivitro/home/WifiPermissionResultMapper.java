/*
 * Handles the step-4 permission response. Only when its status is exactly granted does it send the
 * step-5 login request for ips[1], whose response WifiLoginResultMapper maps to the final string.
 * Any other status, including null, ends the chain with the server's error message or a fixed
 * fallback text. The timing info records the permission step before either branch runs.
 */
package com.brivitro.home;

import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;
import com.brivitro.zbox.sso.bean.WifiAuthPermission;
import com.brivitro.zbox.sso.network.WifiAuthService;
import com.brivitro.zbox.sso.sdk.SSOSdk;

import io.reactivex.annotations.NonNull;

import logging.Logger;

public class WifiPermissionResultMapper implements io.reactivex.functions.Function<WifiAuthPermission, io.reactivex.Observable<String>> {
    public final WifiAuthInfoResultMapper infoMapper;

    public WifiPermissionResultMapper(WifiAuthInfoResultMapper infoMapper) {
        this.infoMapper = infoMapper;
    }

    @Override
    public io.reactivex.Observable<String> apply(@NonNull WifiAuthPermission wifiAuthPermission) throws Exception {
        WifiAuthRunnable runnable = infoMapper.responseMapper.runnable;
        runnable.wifiInfo.recordPermission();
        if (!"granted".equals(wifiAuthPermission.status)) {
            EventTracker.trackEvent(UmengEvent.WIFI_AUTH_FAILED_PING_PERMISSION);
            Logger.debug(runnable.indexVM.logTAG(), "wifiAuth requestAuthPermission is failed error: " + wifiAuthPermission.error_message);
            return io.reactivex.Observable.just(wifiAuthPermission.error_message != null
                    ? wifiAuthPermission.error_message : "返回的内容不完整");
        }

        if (runnable.statusMap != null) {
            IndexVM.updateStatusMessage(runnable.indexVM, runnable.statusMap, "发送上网认证请求");
        }
        Logger.info(runnable.indexVM.logTAG(), "wifiAuth step 5 requestWifiLogin : " + infoMapper.ips[1]);
        // The access token itself is never logged; the log only shows whether one exists, as ***
        // or null.
        Logger.info(runnable.indexVM.logTAG(), "wifiAuth step 5 token :" + (SSOSdk.INSTANCE.getAccountManager().getAccessToken() != null ? "***" : null));
        Logger.info(runnable.indexVM.logTAG(), "wifiAuth step 5 openId :" + SSOSdk.INSTANCE.getAccountManager().getOpenid());
        // currentTime is called just before this request, as it is before the step-3 and step-4
        // requests.
        runnable.wifiInfo.currentTime();
        // 第五步
        return WifiAuthService.INSTANCE.requestWifiLogin(infoMapper.ips[1])
                .map(new WifiLoginResultMapper(this));
    }

}
