/*
 * Calls ConnectivityManager.bindProcessToNetwork from a class marked as requiring API 29, and
 * returns its boolean result, which is false when the binding was not applied.
 */
package com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy;

import android.os.Build;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.RequiresApi;

/**
 * 绑定进程到指定网络（null 为解除）（Android 10 起的接口）
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
final class NetworkBindingHelper {
    private NetworkBindingHelper() {
    }

    static boolean bindProcessToNetwork(ConnectivityManager manager, Network network) {
        return manager.bindProcessToNetwork(network);
    }
}
