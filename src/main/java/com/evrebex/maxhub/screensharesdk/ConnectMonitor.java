/*
 * Holds one connect listener; each set replaces the previous one, and null clears it.
 */
package com.evrebex.maxhub.screensharesdk;

/**
 * 连接状态监听的持有者
 */
public class ConnectMonitor {
    private ConnectListener mOnConnectListener;

    public void setOnConnectListener(ConnectListener listener) {
        mOnConnectListener = listener;
    }
}
