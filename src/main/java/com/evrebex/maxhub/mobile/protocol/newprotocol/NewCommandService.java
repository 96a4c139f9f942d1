/*
 * Second-version command channel that hands connecting and closing to the CRCP manager singleton
 * and tracks the connected state itself. connectToServer chooses the port, starts the CRCP
 * connection and turns its callback into Command.Listener calls. disconnect clears the flag and
 * closes the session, and isConnected reads the flag. Handler listeners are kept in a list that
 * ignores duplicates.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol;

import com.evrebex.maxhub.mobile.protocol.base.Command;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 第二版协议的命令通道：连接即 CRCP 会话，事件由 {@link com.evrebex.maxhub.mobile.protocol.newprotocol.event.EventManager} 分发
 */
public class NewCommandService implements Command.Service {
    private static final String TAG = "NewCommandService";
    private final List<CommandHandlerListener> mHandlerListeners = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a value set inside the CRCP callbacks is seen by whichever thread calls
     * isConnected.
     */
    private volatile boolean mConnected;

    /**
     * 二维码或传屏码带有端口时连接该端口，否则连接默认端口
     */
    @Override
    public void connectToServer(String ip, int port, final Command.Listener listener) {
        ConnectionInfo info = SessionManager.getInstance().getConnectionInfo();
        // Same rule as the default flow: a positive stored port replaces the argument.
        if (info != null && info.getPort() > 0) {
            port = info.getPort();
        }
        CrcpManager.getInstance().connectToServer(ip, port, new CrcpManager.OnCrcpConnectCallback() {
            @Override
            public void onConnectSuccess() {
                // Passes 0 for both the platform info and the window count.
                mConnected = true;
                // A CRCP session does not report the platform or the window count.
                listener.onConnectSuccess(0, 0);
            }

            @Override
            public void onConnectFail(int code) {
                RLog.e(TAG, "connect fail, code:" + code);
                // The failure code only reaches the log; the listener gets the plain failure
                // callback.
                mConnected = false;
                listener.onConnectFail();
            }
        });
    }

    @Override
    public void disconnect() {
        // The flag is cleared first, so isConnected already reports false while the session is
        // being closed.
        mConnected = false;
        CrcpManager.getInstance().closeSession();
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public void register(CommandHandlerListener listener) {
        // The contains check keeps a listener from being added twice. The copy-on-write list lets
        // registration run while other threads iterate over it.
        if (!mHandlerListeners.contains(listener)) {
            mHandlerListeners.add(listener);
        }
    }

    @Override
    public void unregister(CommandHandlerListener listener) {
        mHandlerListeners.remove(listener);
    }
}
