/*
 * Contract for a session with the screen-sharing server: a connect that blocks until success,
 * failure or timeout, a blocking wait for the safe-mode reply, disconnect, and queries for the
 * connection info and state flags.
 */
package com.evrebex.maxhub.screensharesdk.connection;

public interface ISessionManager {
    /**
     * 阻塞连接到服务端
     * 在到达规定时间或者被唤醒后返回
     * 失败时抛出SessionException
     * 返回后马上调用接口可获得信息
     */
    void blockToConnectToServer(ConnectionInfo connectionInfo, String netIp, int timeout)
            throws SessionException, InterruptedException;

    /**
     * 阻塞接口，等服务端发送安全模式相关命令
     */
    void blockToSafemodeResponse() throws SessionException, InterruptedException ;

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 获取连接信息
     */
    ConnectionInfo getConnectionInfo();

    /**
     * 判断连接情况
     */
    boolean isConnected();

    /**
     * 是否处于安全模式等待中
     */
    boolean isSafemodeWaiting();

    /**
     * In SessionManager this only clears the connected flag; it sends nothing to the server.
     */
    void onDisconnect();
}
