/*
 * Runnable that delivers a stored exception to a CmdHandler.ResponseCallback through onError. The
 * constructor captures the CmdImpl, callback and exception, so the failure can be reported later
 * on whichever thread runs it.
 */
package com.dortanex.core;

import com.common.log.CRLog;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.CallGuard;

public class ResponseErrorRunnable implements Runnable {
    public final CmdImpl cmdImpl;

    public final CmdHandler.ResponseCallback callback;
    public final Exception exception;

    public ResponseErrorRunnable(CmdImpl cmdImpl, CmdHandler.ResponseCallback callback, Exception exception) {
        if (this == null) {
            CallGuard.trigger();
        }
        Exist.started();
        this.cmdImpl = cmdImpl;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (this == null) {
            CallGuard.trigger();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        try {
            // If the callback itself throws, the Exception is caught and logged as a warning with
            // the responseCmdEx: prefix, so it never leaves run.
            callback.onError(exception);
        } catch (Exception e) {
            CRLog.w(CmdImpl.getTag(cmdImpl), "responseCmdEx:" + e.getMessage());
        }
    }
}
