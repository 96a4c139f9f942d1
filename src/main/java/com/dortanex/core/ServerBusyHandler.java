/*
 * Runnable that marks the CmdImpl's current server as busy. It logs the address and silent time,
 * then queues a BusyServerEntry that pairs that address with silentTime, and clears the current
 * address.
 */
package com.dortanex.core;

import android.text.TextUtils;

import com.common.log.CRLog;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.CallGuard;

public class ServerBusyHandler implements Runnable {
    public final CmdImpl cmdImpl;
    public final int silentTime;

    public ServerBusyHandler(CmdImpl cmdImpl, int silentTime) {
        if (this == null) {
            CallGuard.trigger();
        }
        Exist.started();
        this.cmdImpl = cmdImpl;
        this.silentTime = silentTime;
    }

    @Override
    public void run() {
        if (this == null) {
            CallGuard.trigger();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        CRLog.i(CmdImpl.getTag(cmdImpl), "server busy, ignore Server addr:" + CmdImpl.getServerAddr(cmdImpl) + " silentTime:" + silentTime);

        // A null or empty address is skipped. Because the address is cleared to null afterwards, a
        // second run only logs and queues nothing.
        if (!TextUtils.isEmpty(CmdImpl.getServerAddr(cmdImpl))) {
            CmdImpl.getPendingServers(cmdImpl).add(cmdImpl.new BusyServerEntry(CmdImpl.getServerAddr(cmdImpl), silentTime));
            CmdImpl.setServerAddr(cmdImpl, null);
        }
    }
}
