/*
 * Forwards to WifiNetworkSpecifier.Builder.setWpa2Passphrase inside a class marked as requiring
 * API 29, and returns the builder that call gives back so calls can be chained.
 */
package com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy;

import android.os.Build;
import android.net.wifi.WifiNetworkSpecifier;

import androidx.annotation.RequiresApi;

/**
 * WPA2 密码（Android 10 起的接口）
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
final class PassphraseHelper {
    private PassphraseHelper() {
    }

    static WifiNetworkSpecifier.Builder setWpa2Passphrase(WifiNetworkSpecifier.Builder builder, String passphrase) {
        return builder.setWpa2Passphrase(passphrase);
    }
}
