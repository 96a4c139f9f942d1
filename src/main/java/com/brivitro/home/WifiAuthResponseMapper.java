/*
 * Handles the step-2 response of the first auth request and picks the authentication path from its
 * body. A body saying the network is connected short-circuits to handleNetworkConnected. Otherwise
 * IndexVM.parseWifiResponse decides the path. A String[] of addresses starts the multi-step flow
 * at step 3. A WifiBean leads to the old check-and-login flow. Anything else ends with an
 * unrecognized-method message. Every branch returns an Observable of strings, which
 * WifiAuthRunnable treats as the outcome.
 */
package com.brivitro.home;

import com.brivitro.zbox.sso.network.WifiAuthService;

import io.reactivex.annotations.NonNull;

import logging.Logger;

import okhttp3.ResponseBody;

import retrofit2.Response;

import text.TextChecker;

import evvirel.commons.mvvm.ActionHandler;

public class WifiAuthResponseMapper implements io.reactivex.functions.Function<Response<ResponseBody>, io.reactivex.Observable<String>> {
    public final WifiAuthRunnable runnable;
    public final ActionHandler handler;

    public WifiAuthResponseMapper(WifiAuthRunnable runnable, ActionHandler handler) {
        this.runnable = runnable;
        this.handler = handler;
    }

    @Override
    public io.reactivex.Observable<String> apply(@NonNull final Response<ResponseBody> response) throws Exception {
        runnable.wifiInfo.recordPingIntranet();
        // Posted at the front of the main queue, so WifiAuthStepRunnable runs before other pending
        // main-thread work.
        IndexVM.getMainHandler(runnable.indexVM).postAtFrontOfQueue(new WifiAuthStepRunnable(this));
        // Unsuccessful responses are still read, from errorBody, so they are parsed the same way
        // as successful ones.
        String content = response.isSuccessful() ? response.body().string() : response.errorBody().string();
        Logger.info(runnable.indexVM.logTAG(), "wifiAuth step 2 content := " + content);
        if (content.contains("network is connected")) {
            return IndexVM.handleNetworkConnected(runnable.indexVM, runnable.statusMap);
        }
        runnable.wifiInfo.currentTime();
        Object ret = IndexVM.parseWifiResponse(runnable.indexVM, runnable.url, runnable.statusMap, content, response);
        runnable.wifiInfo.decode();
        if (ret instanceof String[]) {
            // 第三步
            String[] ips = (String[]) ret;
            if (runnable.statusMap != null) {
                IndexVM.updateStatusMessage(runnable.indexVM, runnable.statusMap, "获取本地IP地址");
            }
            // Step 3 uses ips[0]. On the granted path the permission mapper later reads ips[1] for
            // login, so that path needs at least two entries.
            Logger.info(runnable.indexVM.logTAG(), "wifiAuth step 3 requestAuthInfo : " + ips[0]);
            runnable.wifiInfo.currentTime();
            return WifiAuthService.INSTANCE
                    .requestAuthInfo(ips[0]).flatMap(new WifiAuthInfoResultMapper(this, ips));
        } else if (ret instanceof com.brivitro.zbox.sso.bean.WifiBean) {
            Logger.info(runnable.indexVM.logTAG(), "wifiAuth use the old version authentication method");
            if (runnable.statusMap != null) {
                IndexVM.updateStatusMessage(runnable.indexVM, runnable.statusMap, "使用老版认证方式");
            }
            com.brivitro.zbox.sso.bean.WifiBean bean = (com.brivitro.zbox.sso.bean.WifiBean) ret;
            // A non-blank error in the old-style bean ends the chain with that error as the
            // result.
            if (TextChecker.isNotBlank(bean.error)) {
                return io.reactivex.Observable.just(bean.error);
            } else {
                if (runnable.statusMap != null) {
                    IndexVM.updateStatusMessage(runnable.indexVM, runnable.statusMap, "开始认证检查");
                }
                return WifiAuthService.INSTANCE
                        .checkOldAuth(bean.userIp)
                        .flatMap(new WifiOldLoginMapper(this, bean));
            }

        } else {
            Logger.debug(runnable.indexVM.logTAG(), "wifiAuth unrecognized authentication method");
            return io.reactivex.Observable.just("不能识别的认证方式");
        }
    }

}
