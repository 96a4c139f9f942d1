/*
 * Error consumer for work notices that, when an ApiException reaches onError, only logs its
 * message at debug level under the WorkNoticeHandler tag and changes no state.
 */
package com.brivitro.im.provide;

import com.brivitro.zbox.sso.exception.ApiException;

import consumer.ErrorConsumer;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.ThisGuard;

import logging.Logger2;

public class WorkNoticeErrorCallback extends ErrorConsumer<Throwable> {

    /**
     * Handler this callback was built for, set once in the constructor.
     */
    public final WorkNoticeHandler workNoticeHandler;

    public WorkNoticeErrorCallback(final WorkNoticeHandler workNoticeHandler) {
        super();
        if (this == null) {
            ThisGuard.access$0();
        }
        Exist.started();
        this.workNoticeHandler = workNoticeHandler;
    }
    @Override
    public void onError(ApiException e) {
        if (this == null) {
            ThisGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Calls getMessage directly, so e must be non-null; a null message is logged as the text
        // null.
        Logger2.debug("WorkNoticeHandler", " e := " + e.getMessage());
    }
}
