/*
 * Error callback for the Wi-Fi authentication chain. It logs every API error. Then, only if
 * completeIfLoading returns true, it turns a SHOWING status into FAILURE. When a status map
 * exists, it also writes status 4 and the error message into it. A message containing 令牌 triggers
 * the listener's retry.
 */
package com.brivitro.home;

import com.brivitro.zbox.sso.exception.ApiException;

import errors.BaseErrorHandler;
import logging.Logger;

import evvirel.commons.mvvm.ActionHandler;

public class WifiAuthErrorHandler extends BaseErrorHandler<Throwable> {
    public final WifiAuthRunnable runnable;
    public final ActionHandler handler;

    public WifiAuthErrorHandler(WifiAuthRunnable runnable, ActionHandler handler) {
        this.runnable = runnable;
        this.handler = handler;
    }

    @Override
    public void onError(ApiException e) {
        Logger.info(runnable.indexVM.logTAG(), "wifiAuth is failed error: " + e.toString());
        if (!handler.completeIfLoading()) {
            return;
        }
        if (runnable.indexVM.wifiAuthStatus.getValue() == IndexVM.WifiAuthStatus.SHOWING) {
            runnable.indexVM.wifiAuthStatus.setValue(IndexVM.WifiAuthStatus.FAILURE);
        }
        if (runnable.statusMap != null) {
            runnable.statusMap.put("status", 4);
            IndexVM.updateStatusMessage(runnable.indexVM, runnable.statusMap, e.msg);
            Logger.info(runnable.indexVM.logTAG(), "wifiAuth retryAuthNetWork msg := " + e.msg);
            // Null is checked first, so a missing message skips the retry instead of throwing.
            if (e.msg != null && e.msg.contains("令牌")) {
                if (runnable.listener != null) {
                    runnable.listener.onRetry();
                }
            }
        }
    }
}
