/*
 * Reports whether the device is connected and on which kind of network, using the active network
 * from the connectivity service, and reads the SSID and BSSID of the connected Wi-Fi from the
 * Wi-Fi service. Both services are looked up on every call through the context that
 * ActivityFinisher.getContext returns, so nothing is cached between calls. getNetworkTypeName maps
 * the active network to one of the three type constants or to a 2G/3G/4G label. getNetworkType and
 * getWifiName simply return the results of getNetworkTypeName and getWIFISSID.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The device's current network: connected or not, its type, and the Wi-Fi it is on.
 */
public final class NetworkInfo2 {
    public static final String TYPE_NONE = "无网络";
    public static final String TYPE_UNKNOWN = "未知状态";
    public static final String TYPE_WIFI = "WiFI";

    private NetworkInfo2() {
    }

    private static Context context() {
        return ActivityFinisher.getContext();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo active() {
        // If the connectivity service is missing, this returns null, and each caller below treats
        // null as not connected.
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        NetworkInfo info = active();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "无网络", "WiFI", "2G"/"3G"/"4G", or "未知状态". */
    @SuppressWarnings("deprecation")
    public static String getNetworkTypeName() {
        NetworkInfo info = active();
        // A missing network and one that is not yet connected both give TYPE_NONE, so the type
        // checks below only ever see a connected network.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The listed older radios give "2G", and LTE and NR both give "4G". Every other
            // subtype, including unknown ones, falls through to "3G"; for example,
            // NETWORK_TYPE_UMTS returns "3G".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "4G";
                default:
                    return "3G";
            }
        }
        // A connected network that is neither Wi-Fi nor mobile ends up here.
        return TYPE_UNKNOWN;
    }

    public static String getNetworkType() {
        return getNetworkTypeName();
    }

    @SuppressWarnings("deprecation")
    private static WifiInfo wifi() {
        // If the Wi-Fi service is missing, this returns null, and both readers below turn null
        // into an empty string.
        WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** The Wi-Fi name without the quotes Android puts around it. */
    public static String getWIFISSID() {
        WifiInfo info = wifi();
        String ssid = info == null ? "" : info.getSSID();
        // The length check keeps a lone quote character from reaching substring(1, 0), which would
        // throw. A quoted name like "\"Office\"" becomes Office, and an unquoted name is returned
        // unchanged.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid == null ? "" : ssid;
    }

    public static String getWIFIBSSID() {
        WifiInfo info = wifi();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getWifiName() {
        return getWIFISSID();
    }
}
