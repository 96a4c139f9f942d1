package com.evrebex.maxhub.mobile.protocol.base;

import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;

/**
 * 命令通道：与服务端建立连接、维持连接、分发服务端推送的事件
 */
public interface Command {

    interface Service {
        void connectToServer(String ip, int port, Listener listener);

        void disconnect();

        boolean isConnected();

        void register(CommandHandlerListener listener);

        void unregister(CommandHandlerListener listener);
    }

    interface Listener {
        void onConnectSuccess(int platformInfo, int maxWindowCount);

        void onConnectFail();

        void onParseError();

        void onSafemodeWaiting();

        void onDisconnectServer();
    }
}
