/*
 * Runnable that reports a send failure by passing the stored exception to the callback's onError.
 * It matches the response-error runnable except that a throwing callback is logged at info level
 * with its own prefix.
 */
package com.dortanex.core;

import com.common.log.CRLog;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.CallGuard;

public class SendErrorRunnable implements Runnable {
    public final CmdImpl cmdImpl;

    public final CmdHandler.ResponseCallback callback;
    public final Exception exception;

    public SendErrorRunnable(CmdImpl cmdImpl, CmdHandler.ResponseCallback callback, Exception exception) {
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
            // The callback's own Exception is swallowed after logging, so a faulty callback cannot
            // break the thread running this task.
            callback.onError(exception);
        } catch (Exception e) {
            CRLog.i(CmdImpl.getTag(cmdImpl), "sendCmdException:" + e.getMessage());
        }
    }
}
