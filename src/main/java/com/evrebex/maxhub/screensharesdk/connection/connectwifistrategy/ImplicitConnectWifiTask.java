/*
 * Runs an implicit Wi-Fi connection as a SyncWifiTask and relays its outcome to the owning
 * ImplicitConnectWifiStrategy's connectListener. An error becomes onFail and success becomes
 * onSuccess after logging the Wi-Fi IP; cancellation is only logged, so the listener hears
 * nothing.
 */
package com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy;

import android.net.wifi.WifiManager;

import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

class ImplicitConnectWifiTask extends SyncWifiTask<Boolean> {

    private final ImplicitConnectWifiStrategy strategy;

    public ImplicitConnectWifiTask(ImplicitConnectWifiStrategy strategy, ConnectionInfo connectionInfo, WifiManager wifiManager) {
        super(connectionInfo, wifiManager);
        this.strategy = strategy;
    }

    @Override
    public void onCancelled() {
        RLog.i("ImplicitConnectWifiStrategy","cancel connect wifi");
    }

    @Override
    public void onError(Throwable throwable) {
        if (strategy.connectListener !=null){
            strategy.connectListener.onFail();
        }
    }

    @Override
    public void onSuccess(Boolean result) {
        RLog.i("ImplicitConnectWifiStrategy","Connect wifi successful:"+ NetworkUtil.getWifiIpString());
        if (strategy.connectListener !=null){
            strategy.connectListener.onSuccess();
        }
    }
}
