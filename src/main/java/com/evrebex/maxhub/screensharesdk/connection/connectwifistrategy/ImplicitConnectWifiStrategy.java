/*
 * Joins the meeting-room device's hotspot by starting an ImplicitConnectWifiTask that is given
 * this strategy, the connection info and the WifiManager. connect first cancels any earlier task,
 * so each strategy holds at most one task at a time. The listener is kept in a package-private
 * field.
 */
package com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy;

import android.net.wifi.WifiManager;

import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

/**
 * 系统应用或 Android 10 以下：直接用 WifiManager 切换到会议室设备的热点
 */
public class ImplicitConnectWifiStrategy implements IConnectWifiStrategy {
    private final WifiManager mWifiManager;
    /**
     * Package-private and replaced on every connect; the task receives this strategy, so code in
     * the same package can reach the field through it.
     */
    ConnectListener connectListener;
    private ImplicitConnectWifiTask mTask;

    public ImplicitConnectWifiStrategy(WifiManager wifiManager) {
        mWifiManager = wifiManager;
    }

    @Override
    public void cancel() {
        if (mTask != null && mTask.isRunning()) {
            mTask.cancel();
        }
        // Cleared even when the task had already finished, so a later cancel does nothing.
        mTask = null;
    }

    @Override
    public void connect(ConnectionInfo connectionInfo, ConnectListener listener) {
        cancel();
        connectListener = listener;
        mTask = new ImplicitConnectWifiTask(this, connectionInfo, mWifiManager);
        mTask.start();
    }
}
