/*
 * Adds a WPA network for the connection's SSID and password through WifiManager and enables it. It
 * then polls the current Wi-Fi name every 500 ms until it equals the SSID, and returns
 * Boolean.TRUE cast to T. Cancelling, a failed add or enable, or 20 seconds without a match end
 * the task with an exception.
 */
package com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.task.SimpleRxTask;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

/**
 * 通过 WifiManager 加入会议室设备的热点，直到当前 Wi-Fi 变为该热点或超时
 */
abstract class SyncWifiTask<T> extends SimpleRxTask<T> {
    private static final long TIMEOUT_MS = 20000;
    private static final long POLL_MS = 500;
    private final ConnectionInfo mConnectionInfo;
    private final WifiManager mWifiManager;

    SyncWifiTask(ConnectionInfo connectionInfo, WifiManager wifiManager) {
        mConnectionInfo = connectionInfo;
        mWifiManager = wifiManager;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public T doInBackground() throws Exception {
        String ssid = mConnectionInfo.getSsid();
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration reads an unquoted SSID or key as hex, so both are wrapped in double
        // quotes to be taken as plain text.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + mConnectionInfo.getPassword() + "\"";
        int networkId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 when the network cannot be added; passing true to enableNetwork
        // also asks the system to disable the other networks so this one is chosen.
        if (networkId == -1 || !mWifiManager.enableNetwork(networkId, true)) {
            throw new IllegalStateException("can not join " + ssid);
        }
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        // Polls at most about 40 times (20000 ms / 500 ms); a cancel is noticed within one poll
        // interval and is reported as an InterruptedException.
        while (System.currentTimeMillis() < deadline) {
            if (isCancelled()) {
                throw new InterruptedException("cancelled");
            }
            if (ssid.equals(NetworkUtil.getWifiName(ScreenShare.getInstance().getContext()))) {
                // The cast is unchecked, so this Boolean reaches callers as T.
                return (T) Boolean.TRUE;
            }
            Thread.sleep(POLL_MS);
        }
        throw new IllegalStateException("join " + ssid + " timeout");
    }
}
