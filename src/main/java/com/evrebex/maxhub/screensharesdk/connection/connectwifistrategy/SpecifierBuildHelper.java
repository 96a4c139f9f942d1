/*
 * Calls build on a WifiNetworkSpecifier.Builder from a class marked as requiring API 29, turning
 * the configured SSID and passphrase settings into a specifier.
 */
package com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy;

import android.os.Build;
import android.net.wifi.WifiNetworkSpecifier;

import androidx.annotation.RequiresApi;

/**
 * 生成网络说明（Android 10 起的接口）
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
final class SpecifierBuildHelper {
    private SpecifierBuildHelper() {
    }

    static WifiNetworkSpecifier build(WifiNetworkSpecifier.Builder builder) {
        return builder.build();
    }
}
