/*
 * Handles the step-3 auth-info response. It extracts the local IP and, if one is found, requests
 * auth permission for it as step 4, passing the result to WifiPermissionResultMapper. A missing IP
 * ends the chain with a message string rather than an error. It reaches the shared runnable,
 * status map and timing info through the WifiAuthResponseMapper it was built from. It keeps the
 * ips array for the later login step.
 */
package com.brivitro.home;

import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;
import com.brivitro.zbox.sso.network.WifiAuthService;

import io.reactivex.annotations.NonNull;

import logging.Logger;

import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class WifiAuthInfoResultMapper implements io.reactivex.functions.Function<Response<ResponseBody>, io.reactivex.Observable<String>> {
    public final String[] ips;
    public final WifiAuthResponseMapper responseMapper;

    public WifiAuthInfoResultMapper(WifiAuthResponseMapper responseMapper, String[] ips) {
        this.responseMapper = responseMapper;
        this.ips = ips;
    }

    @Override
    public io.reactivex.Observable<String> apply(@NonNull Response<ResponseBody> response) throws Exception {
        responseMapper.runnable.wifiInfo.recordIPTime();
        // 第三步
        Request request = response.raw().request();
        // The IP is derived from the URL of the request that produced this response, not from the
        // response body.
        String ip = IndexVM.getLocalIp(responseMapper.runnable.indexVM, request.url().toString());
        if (ip == null) {
            EventTracker.trackEvent(UmengEvent.WIFI_AUTH_FAILED_PING_IP);
            Logger.debug(responseMapper.runnable.indexVM.logTAG(), "wifiAuth requestAuthInfo is failed error: ip is null");
            return io.reactivex.Observable.just("没有从地址中检测到本地IP");
        }
        // 第四步
        if (responseMapper.runnable.statusMap != null) {
            IndexVM.updateStatusMessage(responseMapper.runnable.indexVM, responseMapper.runnable.statusMap, "获取认证连接Wi-Fi的权限");
        }
        Logger.info(responseMapper.runnable.indexVM.logTAG(), "wifiAuth step 4 requestAuthPermission : " + ip);
        responseMapper.runnable.wifiInfo.currentTime();
        return WifiAuthService.INSTANCE
                .requestAuthPermission(ip).flatMap(new WifiPermissionResultMapper(this));
    }

}
