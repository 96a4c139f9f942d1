package com.brivitro.home;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;

import java.util.Map;

import bridge.JsBridge;
import logging.Logger;
import wifi.WifiStatusManager;

/**
 * The home page's Wi-Fi part as its callers use it (the page itself is in no file): which Wi-Fi takes the portal
 * sign-in, where the sign-in steps go (pages listening for "getWifiStatus", mini-apps reading ZMBoxWifiAuth), and
 * the listener told to retry when the portal asks for a new token.
 */
public class IndexFragment {

    public interface WifiAuthListener {
        default void onRetry() {
        }
    }

    /** A Wi-Fi with a name (Android hides it as "&lt;unknown ssid&gt;" without location access) may be the intranet's. */
    public static boolean isIntranetWifi(String ssid) {
        return ssid != null && !ssid.isEmpty() && !"<unknown ssid>".equals(ssid);
    }

    /** Hands the sign-in status {status, name, list of steps} to the pages and mini-apps that show it. */
    @SuppressWarnings("unchecked")
    public static void updateWifiStatus(Map param) {
        JSONObject status = (JSONObject) JSON.toJSON(param);
        WifiStatusManager.update(status);
        try {
            JsBridge.sendEvent("getWifiStatus", Arguments.makeNativeMap((Map<String, Object>) status.getInnerMap()));
        } catch (Throwable e) {
            Logger.info("IndexFragment", "getWifiStatus event not sent: " + e);
        }
    }
}
