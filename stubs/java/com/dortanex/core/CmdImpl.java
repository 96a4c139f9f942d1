// Stands in for the call SDK's command channel (com.dortanex.core.CmdImpl): the state its runnables read and change — adapter, server addresses, busy servers, account.
package com.dortanex.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CmdImpl {

    /** A server that answered busy, kept out of use for silentTime seconds. */
    public class BusyServerEntry {
        public final String serverAddr;
        public final int silentTime;

        public BusyServerEntry(String serverAddr, int silentTime) {
            this.serverAddr = serverAddr;
            this.silentTime = silentTime;
        }
    }

    private final Context context;
    private final String accountKey;
    private final boolean saveEnabled;
    private final List<BusyServerEntry> pendingServers = new ArrayList<>();
    private Object adapter;
    private String serverAddrs = "";
    private String serverAddr;

    public CmdImpl(Context context, String accountKey, boolean saveEnabled) {
        this.context = context;
        this.accountKey = accountKey;
        this.saveEnabled = saveEnabled;
    }

    public static String getTag(CmdImpl cmd) {
        return "CmdImpl";
    }

    public static Object getAdapter(CmdImpl cmd) {
        return cmd.adapter;
    }

    public static void setAdapter(CmdImpl cmd, Object adapter) {
        cmd.adapter = adapter;
    }

    public static String getServerAddrs(CmdImpl cmd) {
        return cmd.serverAddrs;
    }

    public static void setServerAddrs(CmdImpl cmd, String serverAddrs) {
        cmd.serverAddrs = serverAddrs;
    }

    public static boolean isSaveEnabled(CmdImpl cmd) {
        return cmd.saveEnabled;
    }

    public static Context getContext(CmdImpl cmd) {
        return cmd.context;
    }

    public static String getAccountKey(CmdImpl cmd) {
        return cmd.accountKey;
    }

    public static String getServerAddr(CmdImpl cmd) {
        return cmd.serverAddr;
    }

    public static void setServerAddr(CmdImpl cmd, String serverAddr) {
        cmd.serverAddr = serverAddr;
    }

    public static List<BusyServerEntry> getPendingServers(CmdImpl cmd) {
        return cmd.pendingServers;
    }
}
