/*
 * Runs one Wi-Fi authentication attempt and reports the outcome to the view model, the optional
 * status map and the listener. run starts step 1 with a request to the given URL.
 * WifiAuthResponseMapper and the mappers it creates chain the later steps. The outcome arrives on
 * the main thread as a string, or as an error for WifiAuthErrorHandler. Those mappers and the
 * error handler read this object's fields through their runnable reference.
 */
package com.brivitro.home;

import android.annotation.SuppressLint;

import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;
import com.brivitro.framework.model.ZBoxPointAuthWifiInfo;
import com.brivitro.zbox.sso.network.WifiAuthService;

import java.util.Map;

import logging.Logger;

import evvirel.commons.mvvm.ActionHandler;
import evvirel.commons.mvvm.Cancelable;
import evvirel.commons.mvvm.VMRunnable;

public class WifiAuthRunnable implements VMRunnable<String> {
    public final IndexVM indexVM;
    public final String url;
    /**
     * May be null. The status writes here, in the mappers and in the error handler are then
     * skipped.
     */
    public final Map statusMap;
    public final ZBoxPointAuthWifiInfo wifiInfo;
    public final IndexFragment.WifiAuthListener listener;

    public WifiAuthRunnable(IndexVM indexVM, Map statusMap, String url, ZBoxPointAuthWifiInfo wifiInfo, IndexFragment.WifiAuthListener listener) {
        this.indexVM = indexVM;
        this.statusMap = statusMap;
        this.url = url;
        this.wifiInfo = wifiInfo;
        this.listener = listener;
    }

    @SuppressLint("CheckResult")
    @Override
    public Cancelable run(final ActionHandler<String> handler) {
        if (statusMap != null) {
            IndexVM.updateStatusMessage(indexVM, statusMap, "请求认证服务器");
        }
        Logger.info(indexVM.logTAG(), "wifiAuth step 1 url := " + url);
        WifiAuthService.INSTANCE.request(url)
                .flatMap(new WifiAuthResponseMapper(WifiAuthRunnable.this, handler))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((String s) -> handleAuthResponse(handler, statusMap, listener, s), new WifiAuthErrorHandler(WifiAuthRunnable.this, handler));
        // Returns no Cancelable, so callers cannot cancel the subscription through this value.
        return null;
    }

    private void handleAuthResponse(ActionHandler handler
            , Map statusMap
            , IndexFragment.WifiAuthListener listener
            , String s) throws Exception {
        Logger.info(indexVM.logTAG(), "wifiAuth response := " + s);
        // Nothing is reported when completeIfLoading returns false.
        if (!handler.completeIfLoading()) {
            return;
        }
        // Only the exact string OK counts as success; WifiLoginResultMapper returns it after a
        // successful login. Any other string is treated as a failure text and shown through the
        // status map.
        if ("OK".equals(s)) {
            if (indexVM.wifiAuthStatus.getValue() == IndexVM.WifiAuthStatus.SHOWING) {
                indexVM.wifiAuthStatus.setValue(IndexVM.WifiAuthStatus.SUCCESS);
                EventTracker.trackEvent(UmengEvent.WIFI_AUTH_SUCCESSED);
                Logger.info(indexVM.logTAG(), "wifiAuth is succeeded");
            }
            if (statusMap != null) {
                statusMap.put("status", 1);
                IndexVM.updateStatusMessage(indexVM, statusMap, "上网认证通过");
                Logger.info(indexVM.logTAG(), "wifiAuth is passed");
            }
        } else {
            if (indexVM.wifiAuthStatus.getValue() == IndexVM.WifiAuthStatus.SHOWING) {
                indexVM.wifiAuthStatus.setValue(IndexVM.WifiAuthStatus.FAILURE);
            }
            if (statusMap != null) {
                // Failure writes status 4, where success writes 1, and shows the text itself as
                // the message. Text containing 令牌 also asks the listener to retry, the same rule
                // WifiAuthErrorHandler applies.
                statusMap.put("status", 4);
                IndexVM.updateStatusMessage(indexVM, statusMap, s);
                Logger.info(indexVM.logTAG(), "wifiAuth retryAuthNetWork response := " + s);
                if (s != null && s.contains("令牌")) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            }
        }
    }

}
