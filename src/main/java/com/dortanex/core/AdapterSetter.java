/*
 * Runnable that re-applies a CmdImpl's current adapter by reading it with getAdapter and passing
 * it straight back to setAdapter. Any Exception from that round trip is logged at info level under
 * the instance's tag rather than propagated to the executing thread.
 */
package com.dortanex.core;

import com.common.log.CRLog;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.CallGuard;

public class AdapterSetter implements Runnable {
    public final CmdImpl cmdImpl;

    public AdapterSetter(CmdImpl cmdImpl) {
        if (this == null) {
            CallGuard.trigger();
        }
        Exist.started();
        this.cmdImpl = cmdImpl;
    }

    @Override
    public void run() {
        if (this == null) {
            CallGuard.trigger();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        try {
            CmdImpl.setAdapter(cmdImpl, CmdImpl.getAdapter(cmdImpl));
        } catch (Exception e) {
            CRLog.i(CmdImpl.getTag(cmdImpl), "setCmdAdapterAsync:" + e.getMessage());
        }
    }
}
