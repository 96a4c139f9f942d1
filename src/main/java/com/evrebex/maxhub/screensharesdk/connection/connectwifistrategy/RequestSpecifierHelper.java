/*
 * Attaches a WifiNetworkSpecifier to a NetworkRequest.Builder through a class marked as requiring
 * API 29, and returns the builder so the request can be built after further chained settings.
 */
package com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy;

import android.os.Build;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;

import androidx.annotation.RequiresApi;

/**
 * 网络请求附带网络说明（Android 10 起的接口）
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
final class RequestSpecifierHelper {
    private RequestSpecifierHelper() {
    }

    static NetworkRequest.Builder setNetworkSpecifier(NetworkRequest.Builder builder, WifiNetworkSpecifier specifier) {
        return builder.setNetworkSpecifier(specifier);
    }
}
