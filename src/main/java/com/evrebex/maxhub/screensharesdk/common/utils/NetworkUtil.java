/*
 * Reads Wi-Fi state through the system WifiManager, always looked up from the application context:
 * whether Wi-Fi is on, the current SSID without its surrounding quotes, and the local IPv4 address
 * as dotted text.
 */
package com.evrebex.maxhub.screensharesdk.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import appcontext.AppContextHolder;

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
        // Android reports <unknown ssid> when the name is unavailable; that case is treated like
        // no connection.
        if (info == null || TextUtils.isEmpty(info.getSSID()) || UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        // Quotes are stripped only when both ends have one; the length check keeps a single quote
        // character from reaching substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 本机 Wi-Fi 的 IPv4 地址，未连接时为回环地址
     */
    public static String getWifiIpString() {
        // Takes the context from AppContextHolder, so no caller context is needed.
        WifiInfo info = getWifiManager(AppContextHolder.getContext()).getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        // A value of 0 means no address is assigned.
        if (ip == 0) {
            return "127.0.0.1";
        }
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }
}
