/*
 * Declares the command channel as a Service, which connects, disconnects, reports its state and
 * keeps handler listeners, plus a Listener that hears connection results. The connect overload
 * taking a Listener has a default that drives the first-version flow: choose the port, store the
 * listener through init, open the connection with a callback, then send the ping code once
 * connected. The methods below the marker default to throwing UnsupportedOperationException, so
 * any implementation relying on that default flow must override init, the callback connect and
 * checkPingcode.
 */
package com.evrebex.maxhub.mobile.protocol.base;

import android.os.Build;

import com.evrebex.maxhub.mobile.protocol.ConnectCallback;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandHandlerListener;
import com.evrebex.maxhub.mobile.protocol.old.command.CommandRequest;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;

/**
 * 命令通道：与服务端建立连接、维持连接、分发服务端推送的事件
 */
public interface Command {

    interface Service {
        /**
         * 第二版协议的服务自己实现；第一版协议（{@code OldCommandService}）在这里先建 TCP 连接，
         * 连上后发连接请求，服务端的连接应答再经 {@link #init} 设下的 listener 报告。
         * 二维码带有端口时连接该端口。
         */
        default void connectToServer(String ip, int port, final Listener listener) {
            // A port held in the session's connection info replaces the argument when it is
            // positive. For example, an argument of 8000 with a stored port of 0 stays 8000.
            ConnectionInfo info = SessionManager.getInstance().getConnectionInfo();
            if (info != null && info.getPort() > 0) {
                port = info.getPort();
            }
            // init runs before connecting so the listener is in place before any connection reply
            // can come back.
            init(listener);
            connectToServer(ip, port, new ConnectCallback() {
                @Override
                public void onConnectSuccess() {
                    // the first-version ping code and its encryption are in no file: the request names the phone
                    checkPingcode(Build.MODEL, "");
                }

                @Override
                public void onConnectFail(int status) {
                    // The status code is dropped here; the listener hears only that the connection
                    // failed.
                    listener.onConnectFail();
                }
            });
        }

        void disconnect();

        boolean isConnected();

        void register(CommandHandlerListener listener);

        void unregister(CommandHandlerListener listener);

        /* 以下为第一版协议的命令通道所有 */

        default void connectToServer(String ip, int port, ConnectCallback callback) {
            // Throwing by default means that calling the first-version entry points on a service
            // that does not provide them fails immediately instead of doing nothing.
            throw new UnsupportedOperationException();
        }

        default void init(Listener listener) {
            throw new UnsupportedOperationException();
        }

        default void checkPingcode(String pingCode, String encryptPingCode) {
            throw new UnsupportedOperationException();
        }

        default int getCommandSequence() {
            throw new UnsupportedOperationException();
        }

        default String getServerIp() {
            throw new UnsupportedOperationException();
        }

        default void sendRequest(CommandRequest request) {
            throw new UnsupportedOperationException();
        }
    }

    interface Listener {
        void onConnectSuccess(int platformInfo, int maxWindowCount);

        void onConnectFail();

        void onParseError();

        void onSafemodeWaiting();

        void onDisconnectServer();

        /** 第一版协议：服务端应答了该序号的请求 */
        default void onRequestSuccess(int commandId, int sequence) {
        }
    }
}
