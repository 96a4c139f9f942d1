package com.brivitro.framework.voip.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the VoIP module's events (an event name with its extra parameters) to the app log.
 */
public final class ZmasLogUtil {
    private ZmasLogUtil() {
    }

    public static Map<String, String> getExtraParamsMap(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void reportLog(String event, Map<String, String> params) {
        VoipLog.d(event + " " + params);
    }
}
