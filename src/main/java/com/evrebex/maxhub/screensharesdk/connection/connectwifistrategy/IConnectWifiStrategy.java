/*
 * Contract for a Wi-Fi connection strategy: connect joins the network described by a
 * ConnectionInfo and reports the outcome through ConnectListener.
 */
package com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy;

import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

public interface IConnectWifiStrategy {

    interface ConnectListener {
         void onSuccess();

         void onFail();
    }
    void cancel();
    void connect(ConnectionInfo connectionInfo,ConnectListener listener);
}
