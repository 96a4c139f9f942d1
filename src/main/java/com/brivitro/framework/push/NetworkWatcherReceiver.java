/*
 * Watches connectivity broadcasts and forwards the current network type string to a single
 * listener. register stores the listener and registers this receiver on the application context.
 * onReceive looks up the type through NetworkInfo2 and passes it on, and unregister removes the
 * receiver and clears the listener. Because the listener field doubles as the registered flag,
 * register must be followed by unregister before it can register again.
 */
package com.brivitro.framework.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.GuardHelper;

import util.NetworkInfo2;

public class NetworkWatcherReceiver extends BroadcastReceiver {
    /**
     * Set by register and cleared by unregister; non-null means the receiver is registered.
     */
    public NetworkChangeListener listener;

    public NetworkWatcherReceiver() {
        super();
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
    }

    public void register(Context context, NetworkChangeListener listener) {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A second register without unregister only logs a warning, so the first listener is kept
        // and no duplicate registration happens.
        if (this.listener == null) {
            this.listener = listener;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registering on the application context decouples it from the caller's component;
            // unregister removes it from the same application context.
            context.getApplicationContext().registerReceiver(this, intentFilter);
        } else {
            ApiConfig.warn("NetworkWatcherReceiver, register called but listener no-null and do you call unRegister()？");
        }
    }

    public void unregister(Context context) {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Skipping when no listener is set avoids unregistering a receiver that was never
        // registered, which Android rejects with IllegalArgumentException.
        if (listener != null) {
            context.getApplicationContext().unregisterReceiver(this);
            listener = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this == null) {
            GuardHelper.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Only the connectivity action was added to the filter; any other action is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            String networkType = NetworkInfo2.getNetworkType();
            ApiConfig.debug("NetworkWatcherReceiver, onReceive called and networkType=" + networkType);
            // Reading into a local ensures that an unregister clearing the field between the check
            // and the call cannot cause a null dereference.
            NetworkChangeListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onNetworkTypeChanged(networkType);
            }
        }
    }

    /**
     * Receives the string from NetworkInfo2.getNetworkType on each connectivity broadcast.
     */
    public interface NetworkChangeListener {
        void onNetworkTypeChanged(String networkType);
    }
}
