/*
 * Runnable that records a new server address string for a CmdImpl. It also writes that string to
 * the default SharedPreferences under a key built from "serverAddrs" plus the account key.
 */
package com.dortanex.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.CallGuard;

public class ServerAddrSaver implements Runnable {
    public final CmdImpl cmdImpl;
    public final String serverAddrs;

    public ServerAddrSaver(CmdImpl cmdImpl, String serverAddrs) {
        if (this == null) {
            CallGuard.trigger();
        }
        Exist.started();
        this.cmdImpl = cmdImpl;
        this.serverAddrs = serverAddrs;
    }

    @Override
    public void run() {
        if (this == null) {
            CallGuard.trigger();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // An unchanged value returns early, so there is no in-memory update and no preference
        // write.
        if (CmdImpl.getServerAddrs(cmdImpl).equals(serverAddrs)) {
            return;
        }

        // The in-memory field is set only when saving is disabled, but the preference write below
        // runs either way.
        if (!CmdImpl.isSaveEnabled(cmdImpl)) {
            CmdImpl.setServerAddrs(cmdImpl, serverAddrs);
        }

        Context context = CmdImpl.getContext(cmdImpl);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("serverAddrs" + CmdImpl.getAccountKey(cmdImpl), serverAddrs);
        // commit writes synchronously, so the running thread blocks until the value is stored.
        editor.commit();
    }
}
