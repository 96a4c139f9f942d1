/*
 * Sets an SSID PatternMatcher on a WifiNetworkSpecifier.Builder from a class marked as requiring
 * API 29, so one specifier can match SSIDs by pattern rather than one exact name.
 */
package com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy;

import android.os.Build;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.PatternMatcher;

import androidx.annotation.RequiresApi;

/**
 * 按 SSID 模式匹配（Android 10 起的接口）
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
final class SsidPatternHelper {
    private SsidPatternHelper() {
    }

    static WifiNetworkSpecifier.Builder setSsidPattern(WifiNetworkSpecifier.Builder builder, PatternMatcher pattern) {
        return builder.setSsidPattern(pattern);
    }
}
