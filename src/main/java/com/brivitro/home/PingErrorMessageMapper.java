/*
 * Turns a failure of the fallback request into an ordinary result string, so the chain ends with a
 * message instead of an error. It records an analytics event, logs with the owning view model's
 * tag and wraps the message that BaseErrorHandler.unifiedError derives.
 */
package com.brivitro.home;

import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;

import errors.BaseErrorHandler;

import io.reactivex.annotations.NonNull;

import logging.Logger;

public class PingErrorMessageMapper implements io.reactivex.functions.Function<Throwable, String> {
    public final PingFallbackMapper fallbackMapper;

    public PingErrorMessageMapper(PingFallbackMapper fallbackMapper) {
        this.fallbackMapper = fallbackMapper;
    }

    @Override
    public String apply(@NonNull Throwable throwable) throws Exception {
        String errorMsg = BaseErrorHandler.unifiedError(throwable).msg;
        EventTracker.trackEvent(UmengEvent.WIFI_AUTH_FAILED_PING_PUBLIC);
        Logger.debug(fallbackMapper.indexVM.logTAG(), "wifiAuth ping baidu is failed error: " + errorMsg);
        // The returned text becomes the chain's normal string result, not an error.
        return "检测到网络设备异常，请重试（" + errorMsg + "）";
    }
}
