/*
 * When an earlier step fails, this records an analytics event, logs the failure's message and
 * starts a second request to a fixed public web address. PingBaiduMapper maps that response. Any
 * failure of that request becomes a message string from PingErrorMessageMapper, so the returned
 * Observable emits a string instead of failing.
 */
package com.brivitro.home;

import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;
import com.brivitro.zbox.sso.network.WifiAuthService;

import io.reactivex.annotations.NonNull;

import logging.Logger;

// 备选方案：ping百度
public class PingFallbackMapper implements io.reactivex.functions.Function<Throwable, io.reactivex.Observable<? extends String>> {
    public final IndexVM indexVM;
    public final Runnable runnable;

    public PingFallbackMapper(IndexVM indexVM, Runnable runnable) {
        this.indexVM = indexVM;
        this.runnable = runnable;
    }

    @Override
    public io.reactivex.Observable<? extends String> apply(@NonNull Throwable throwable) throws Exception {
        EventTracker.trackEvent(UmengEvent.WIFI_AUTH_FAILED_PING_ZTO);
        Logger.debug(indexVM.logTAG(), "wifiAuth ping ip is failed error: " + throwable.getMessage());
        return WifiAuthService.INSTANCE
                .request("https://m.baidu.com")
                .map(new PingBaiduMapper(this))
                .onErrorReturn(new PingErrorMessageMapper(this));
    }
}
