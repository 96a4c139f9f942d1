/*
 * Connects to a Wi-Fi network on Android Q and later by filing a ConnectivityManager network
 * request built from a WifiNetworkSpecifier. connect checks the SSID and password, drops any
 * earlier request through unregister, then registers the one shared mNetworkCallback. That
 * callback binds the process to the network and reports success, or unregisters and reports
 * failure. The listener is replaced on every connect call and read later by the callback.
 */
package com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.PatternMatcher;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

/**
 * 在Android Q及以上的版本使用ConnectivityManager 提供的API来显式连接wifi
 */
public class ExplicitConnectWifiStrategy implements IConnectWifiStrategy{

    private static final String TAG ="ExplicitConnectWifiStrategy" ;
    private Context mContext;
    ConnectivityManager mConnectivityManager;
    ConnectListener mListener;

    /**
     * Keeps callers from building an instance without a Context, which the public constructor
     * needs to fetch the ConnectivityManager.
     */
    private ExplicitConnectWifiStrategy(){}

    public ExplicitConnectWifiStrategy(Context context){
        mContext =context;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Withdraws the shared callback's request; the exception is caught because unregistering a
     * callback that is not registered, as on the first connect, throws. The process binding is
     * then cleared by passing null in place of a network.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    final void unregister() {
        if (mConnectivityManager != null && mNetworkCallback != null) {
            try {
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (Exception e) {
                RLog.i(TAG,"unregisterNetworkCallback error ,error msg: "+e.getMessage());
            }
            NetworkBindingHelper.bindProcessToNetwork(mConnectivityManager, null);
        }
    }

    @Override
    public void cancel(){

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void connect(ConnectionInfo connectionInfo, ConnectListener listener) {
        // Runs first because the same callback object is reused on every call, and registering an
        // already registered callback throws.
        unregister();
        String ssid = connectionInfo.getSsid();
        mListener = listener;
        String password = connectionInfo.getPassword();
        // An empty SSID or password fails at once and files no request, so a network without a
        // password is rejected the same way.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
            if (mListener!=null){
                mListener.onFail();
            }
            return;
        }

        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
        // Prefix matching accepts any SSID that starts with the given one, e.g. "Room1" matches
        // both "Room1" and "Room12".
        PatternMatcher patternMatcher = new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX);
        builder = SsidPatternHelper.setSsidPattern(builder, patternMatcher);
        builder = PassphraseHelper.setWpa2Passphrase(builder, password);
        WifiNetworkSpecifier specifier = SpecifierBuildHelper.build(builder);
        // Dropping the internet capability lets a Wi-Fi network with no internet access still
        // satisfy the request.
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        requestBuilder = RequestSpecifierHelper.setNetworkSpecifier(requestBuilder, specifier);
        NetworkRequest request = requestBuilder.build();
        mConnectivityManager.requestNetwork(request, mNetworkCallback);
    }

    /**
     * As a field initializer this is set before the constructor body runs, so it is never null
     * when connect or unregister use it.
     */
    ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            RLog.i(TAG,"onAvailable");
            super.onAvailable(network);
            NetworkBindingHelper.bindProcessToNetwork(mConnectivityManager, network);
            if (mListener != null) {
                mListener.onSuccess();
            }
        }

        @Override
        public void onUnavailable() {
            RLog.i(TAG,"onUnavailable");
            super.onUnavailable();
            // Unregisters before notifying, so a listener that calls connect again starts with no
            // request left behind.
            unregister();
            if (mListener != null) {
                mListener.onFail();
            }
        }
    };
}
