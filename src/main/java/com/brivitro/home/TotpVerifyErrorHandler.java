/*
 * Receives API errors from the TOTP verification chain. It calls completeIfLoading on the handler
 * first and logs the error only when that call returns true. When the call returns false, the
 * error is not logged.
 */
package com.brivitro.home;

import com.brivitro.zbox.sso.exception.ApiException;

import errors.BaseErrorHandler;
import logging.Logger;

import evvirel.commons.mvvm.ActionHandler;

public class TotpVerifyErrorHandler extends BaseErrorHandler<Throwable> {
    public final TotpVerifyRunnable runnable;
    public final ActionHandler handler;

    public TotpVerifyErrorHandler(TotpVerifyRunnable runnable, ActionHandler handler) {
        this.runnable = runnable;
        this.handler = handler;
    }

    @Override
    public void onError(ApiException e) {
        if (!handler.completeIfLoading()) {
            return;
        }
        Logger.debug("<API_SERVICE>", "verify totp failed " + e.toString());
    }

}
