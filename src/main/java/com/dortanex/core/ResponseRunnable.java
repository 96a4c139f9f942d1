/*
 * Runnable that hands a stored response string to a CmdHandler.ResponseCallback through
 * onResponse. The CmdImpl is kept only to supply the log tag if that delivery fails.
 */
package com.dortanex.core;

import com.common.log.CRLog;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.CallGuard;

public class ResponseRunnable implements Runnable {
    public final CmdImpl cmdImpl;

    public final CmdHandler.ResponseCallback callback;
    public final String response;

    public ResponseRunnable(CmdImpl cmdImpl, CmdHandler.ResponseCallback callback, String response) {
        if (this == null) {
            CallGuard.trigger();
        }
        Exist.started();
        this.cmdImpl = cmdImpl;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        if (this == null) {
            CallGuard.trigger();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        try {
            // An Exception thrown by the callback is caught and logged as a warning with the
            // responseCmd: prefix instead of reaching the executor.
            callback.onResponse(response);
        } catch (Exception e) {
            CRLog.w(CmdImpl.getTag(cmdImpl), "responseCmd:" + e.getMessage());
        }
    }
}
