package com.evrebex.maxhub.screensharesdk.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Wi-Fi 状态与本机地址
 */
public final class NetworkUtil {
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    private NetworkUtil() {
    }

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * 当前连接的 Wi-Fi 名称（去掉两侧引号），未连接时为空串
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || TextUtils.isEmpty(info.getSSID()) || UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 本机在局域网中的 IPv4 地址：优先 wlan 网卡，其次其它非回环网卡，都没有时为回环地址
     */
    public static String getWifiIpString() {
        String other = null;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        if (nif.getName().startsWith("wlan")) {
                            return address.getHostAddress();
                        }
                        if (other == null) {
                            other = address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            RLog.e("NetworkUtil", "getWifiIpString", e);
        }
        return other != null ? other : "127.0.0.1";
    }
}
