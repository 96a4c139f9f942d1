/*
 * Verifies a TOTP code with the SSO service and requests a fresh TOTP secret when the server
 * reports the code as invalid. The status filter runs on the main thread. An invalid code passes
 * through to flatMap, which fetches a new secret on ResponseTransformer.scheduler. Any other
 * status completes the handler and ends the chain there. Both paths store the server clock offset
 * in TotpClock and refresh the view model with false. Errors go to TotpVerifyErrorHandler.
 */
package com.brivitro.home;

import android.annotation.SuppressLint;

import com.brivitro.zbox.sso.ResponseTransformer;
import com.brivitro.zbox.sso.SsoUserManager;
import com.brivitro.zbox.sso.bean.StatusBean;
import com.brivitro.zbox.sso.bean.TotpBean;
import com.brivitro.zbox.sso.network.SsoApiService;

import logging.Logger;
import strings.StringChecker;
import totp.TotpClock;

import evvirel.commons.mvvm.ActionHandler;
import evvirel.commons.mvvm.Cancelable;
import evvirel.commons.mvvm.VMRunnable;

public class TotpVerifyRunnable implements VMRunnable<TotpBean> {

    public final IndexVM indexVM;
    public final String code;

    public TotpVerifyRunnable(IndexVM indexVM, String code) {
        this.indexVM = indexVM;
        this.code = code;
    }

    @SuppressLint("CheckResult")
    @Override
    public Cancelable run(final ActionHandler<TotpBean> handler) {
        // If code is rejected as empty, nothing is sent and the handler is completed at once.
        if (!StringChecker.isNotEmpty(code)) {
            handler.completeIfLoading();
            indexVM.refreshState(false);
            return null;
        }
        SsoApiService.getInstance()
                .verifyTotp(code)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter((StatusBean s) -> {
                    // If the handler is no longer loading, the status is dropped and no new secret
                    // is requested.
                    if (!handler.isLoading()) {
                        return false;
                    }
                    if ("invalid_totp".equals(s.error)) {
                        Logger.info("<API_SERVICE>", "requestTotpTest totp is invalid");
                        return true;
                    }
                    // Any status other than invalid_totp ends here. The offset is server time
                    // minus local time: a server time of 1000500 and a local time of 1000000 give
                    // +500 ms.
                    handler.completeIfLoading();
                    TotpClock.timeCorrectionMillis =
                            s.server_time - System.currentTimeMillis();
                    // 此处只回调false给UI即可
                    indexVM.refreshState(false);
                    return false;
                })
                .observeOn(ResponseTransformer.scheduler)
                // 不是有效的otpcode就请求一个新的
                .flatMap(s -> SsoApiService.getInstance()
                        .requestTotp(false))
                .subscribeOn(ResponseTransformer.scheduler)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((TotpBean data) -> {
                    // When completeIfLoading returns false, the secret and the clock offset stay
                    // unchanged.
                    if (!handler.completeIfLoading()) {
                        return;
                    }
                    SsoUserManager.getInstance().setTotpSecret(data.secret);
                    TotpClock.timeCorrectionMillis =
                            data.server_time - System.currentTimeMillis();
                    Logger.info("<API_SERVICE>", "timeCorrectionMillis = " + TotpClock.timeCorrectionMillis);
                    // 此处只回调false给UI即可
                    indexVM.refreshState(false);
                }, new TotpVerifyErrorHandler(this, handler));
        return null;
    }

}
