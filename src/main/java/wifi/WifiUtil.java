package wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import appcontext.AppContextHolder;

/**
 * The Wi-Fi the device is connected to: its name (SSID, without quotes) and the access point's MAC (BSSID);
 * empty when there is none.
 */
public class WifiUtil {

    /** Names the device a punch was made on, as the punch records show it. */
    public static final DeviceHelper deviceHelper = new DeviceHelper();

    public static class DeviceHelper {
        /** The attendance server names the device in words (考勤机, 钉钉, 蓝牙 ...); none reads as "". */
        public String getDeviceType(String device) {
            return device == null ? "" : device;
        }
    }

    public static String getWifiName() {
        WifiInfo info = info();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    public static String getMacAddress() {
        WifiInfo info = info();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    private static WifiInfo info() {
        WifiManager manager = (WifiManager) AppContextHolder.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }
}
