/*
 * Turns a scanned QR code or a typed pin code into a screen-share server connection and reports
 * the outcome through one ServerConnectCallback. Both entry points resolve to a ConnectionInfo,
 * and connect picks between the LAN IP and the access-point IP. The access-point route may first
 * switch the phone's Wi-Fi through a connect-Wi-Fi strategy. Each attempt runs as a SimpleRxTask
 * that blocks on SessionManager; a failed attempt may try the other route once, guarded by the
 * shared shouldTryAgain flag. Every terminal path sets the ScreenShare status (CONNECTED or IDLE)
 * before invoking the callback.
 */
package com.evrebex.maxhub.screensharesdk;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.evrebex.maxhub.aircode.AirCodeManager;
import com.evrebex.maxhub.aircode.AirParseResult;
import com.evrebex.maxhub.aircode.QrcodeContent;
import com.evrebex.maxhub.crcp.info.DeviceInfo;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.common.config.Config;
import com.evrebex.maxhub.screensharesdk.common.exception.ErrorInfo;
import com.evrebex.maxhub.screensharesdk.common.task.SimpleRxTask;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.common.utils.SystemUtil;
import com.evrebex.maxhub.screensharesdk.connection.ConnectType;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.connection.ISessionManager;
import com.evrebex.maxhub.screensharesdk.connection.SessionException;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;
import com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy.ExplicitConnectWifiStrategy;
import com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy.IConnectWifiStrategy;
import com.evrebex.maxhub.screensharesdk.connection.connectwifistrategy.ImplicitConnectWifiStrategy;

public class ConnectManager {

    private static final String TAG = "ConnectManager";

    /**
     * Replaced by every connect call and by setCallback; all show* reporters skip the callback
     * when it is null but still update the status.
     */
    private ServerConnectCallback mCallback;
    /**
     * The single in-flight connection task; starting a new one cancels the previous one first so
     * only one worker blocks on the session at a time.
     */
    private SimpleRxTask mSimpleRxTask;
    /**
     * Created lazily on the first Wi-Fi sync and then reused, so the explicit/implicit choice is
     * fixed by the conditions at that first call.
     */
    private IConnectWifiStrategy mIConnectWifiStrategy;
    WifiManager mWifiManager;

    /**
     * Allows exactly one fallback per connect: the first failed attempt switches route and clears
     * it, so the next failure is reported. Volatile because onError reads and writes it from the
     * task callbacks.
     */
    volatile boolean shouldTryAgain = true;

    public ConnectManager() {
        mWifiManager = NetworkUtil.getWifiManager(ScreenShare.getInstance().getContext());
    }

    public void cancelConnectingSession() {
        cancelConnectingTask();
        cancelSyncWifiTask();
    }

    private void cancelConnectingTask() {
        // Only a task that is still running and not yet cancelled is cancelled and dropped; a
        // finished task reference is left in place and simply overwritten by the next start.
        if (null != mSimpleRxTask && !mSimpleRxTask.isCancelled() && mSimpleRxTask.isRunning()) {
            RLog.i(TAG, "取消之前的连接");
            mSimpleRxTask.cancel();
            mSimpleRxTask = null;
        }
    }

    private void cancelSyncWifiTask() {
        if (null != mIConnectWifiStrategy) {
            mIConnectWifiStrategy.cancel();
        }
    }

    /**
     * Rejects an empty code by throwing rather than via the callback. A code that fails to parse
     * is split into two reports: a well-formed code with an unsupported protocol asks for an
     * update, anything else is illegal.
     */
    public void connect(String qrCode, boolean onAp, ServerConnectCallback callback) {
        if (TextUtils.isEmpty(qrCode)) {
            throw new NullPointerException("qrCode can not be null or empty");
        }
        mCallback = callback;

        QrcodeContent content = AirCodeManager.parseQrcodeContent(qrCode);

        if (null == content) {
            RLog.i(TAG, "qrcode 内容为空!");
            if (AirCodeManager.isLegalQrcode(qrCode)) {
                RLog.i(TAG, "二维码错误,不支持协议:" + ErrorInfo.ERROR_UNSUPPORT_PROTOCOL);
                showUpdateTip();
            } else {
                RLog.i(TAG, "二维码不合法! " + ErrorInfo.ERROR_ILLEGAL_QRCODE);
                showQrcodeIllegal();
            }
            return;
        }
        RLog.i(TAG, "qrcode 内容:" + content.toString());
        connect(ConnectionInfo.transformQrcodeContent(content), onAp, callback);
    }

    public void connect(ConnectionInfo info, boolean connectOnAp, ServerConnectCallback callback) {

        // Status goes to CONNECTING before the Wi-Fi check, so ensureWifiEnableed's failure report
        // is what moves it back to IDLE.
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTING);

        mCallback = callback;
        if (!ensureWifiEnableed()) {
            return;
        } else {
            ClientManager.getInstance().initServiceFactory(info.getVersion());
        }

        String wifiName = NetworkUtil.getWifiName(ScreenShare.getInstance().getContext());
        RLog.d(TAG, "连接信息: " + info);

        // Reset for each new connect so a retry budget left over from an earlier attempt does not
        // carry over.
        shouldTryAgain = true;
        // With neither address there is nothing to dial, so the attempt fails before any task
        // starts.
        if (TextUtils.isEmpty(info.getIp()) && TextUtils.isEmpty(info.getApIp())) {
            showConnectFail(ErrorInfo.ERROR_LAN_IP_IS_NULL);
            return;
        }
        // A system app with no LAN IP is forced onto the access point even if the caller asked for
        // LAN.
        if (SystemUtil.isSystemApp(ScreenShare.getInstance().getContext())) {
            if (TextUtils.isEmpty(info.getIp())) {
                connectOnAp = true;
            }
        }

        // Asking for the AP without an AP IP degrades to LAN with the fallback disabled, since the
        // only fallback from LAN leads back to the AP.
        if (connectOnAp) {
            if (TextUtils.isEmpty(info.getApIp())) {
                shouldTryAgain = false;
                connectOnAp = false;
            }
        }

        // Example: AP requested, AP IP present, phone on a different SSID: Wi-Fi is switched
        // first, then the AP IP is dialed; if that fails, LAN is tried once.
        if (connectOnAp) {
            if (info.getSsid().equals(wifiName)) {
                connectToServerOnAp(info);
            } else {
                syncWifiToApAndConnectOnAp(info);
            }
        } else {
            // Only system apps keep the LAN-to-AP fallback; other apps report the first LAN
            // failure directly.
            if (!SystemUtil.isSystemApp(ScreenShare.getInstance().getContext())) {
                shouldTryAgain = false;
            }
            connectToServerOnLan(info);
        }
    }

    private boolean isUseExplicitConnectWifiStrategy() {
        boolean isSystemApp = SystemUtil.isSystemApp(ScreenShare.getInstance().getContext());
        // Non-system apps on Android 10 (Q) and later use the explicit strategy, all others the
        // WifiManager-based implicit one.
        return !isSystemApp && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private void connectToServerOnAp(ConnectionInfo info) {
        RLog.d(TAG, "connectToServerOnAp info:" + info);
        cancelConnectingTask();
        // The false flag makes a failure here fall back to the LAN IP rather than re-syncing
        // Wi-Fi.
        connectToServerInternal(info, info.getApIp(), Config.MAX_SYNC_WIFI_TIMEOUT, false);
    }

    /**
     * serverIP selects the route and isSyncApWhenFail selects the fallback: true retries via the
     * access point, false retries via LAN.
     */
    private void connectToServerInternal(final ConnectionInfo info, final String serverIP, final int timeout, final boolean isSyncApWhenFail) {
        cancelConnectingTask();
        mSimpleRxTask = new SimpleRxTask() {

            @Override
            public Object doInBackground() throws Exception {
                return connectToServer();
            }

            // Blocks the background thread until the session connects; if the server then asks for
            // safe-mode approval, it signals progress and blocks again for that reply before
            // succeeding.
            private ConnectionInfo connectToServer() throws Exception {
                ISessionManager session = SessionManager.getInstance();
                session.blockToConnectToServer(info, serverIP, timeout);

                if (session.isSafemodeWaiting()) {
                    publishProgress(0);
                    session.blockToSafemodeResponse();
                }
                return info;
            }

            @Override
            public void onProgress(Object progress) {
                // Runs while the worker is still blocked in blockToSafemodeResponse; it reports
                // ERROR_SAFEMODE_RESPONSE_TIMEOUT through onError and sets IDLE.
                showSafemodeWaiting();
            }

            @Override
            public void onSuccess(Object result) {
                ConnectionInfo connectionInfo = (ConnectionInfo) result;
                RLog.i("SimpleRxTask", "服务连接成功 info : " + connectionInfo);
                showConnectSuccess(connectionInfo.getSsid());
            }

            @Override
            public void onCancelled() {
                RLog.w("SimpleRxTask", "取消连接服务");
            }

            @Override
            public void onError(Throwable e) {

                // First failure with the budget still set: start the other route, then clear the
                // flag so that route's failure is reported instead of looping.
                if (shouldTryAgain) {
                    RLog.w("SimpleRxTask", "连接异常!");
                    if (isSyncApWhenFail) {
                        syncWifiToApAndConnectOnAp(info);
                    } else {
                        connectToServerOnLan(info);
                    }
                    shouldTryAgain = false;
                    return;
                }

                RLog.e("SimpleRxTask", "连接异常!", e);

                // A device without 5 GHz support reports that error regardless of the actual
                // exception; otherwise a SessionException supplies its own ErrorInfo.
                if (!mWifiManager.is5GHzBandSupported()) {
                    showConnectFail(ErrorInfo.ERROR_WIFI_NOT_SUPPORT_5G);
                } else if (e instanceof SessionException) {
                    showConnectFail(((SessionException) e).getErrorInfo());
                } else {
                    showConnectFail(ErrorInfo.ERROR_UNKNOWN);
                }
            }
        };
        mSimpleRxTask.start();
    }

    /**
     * 同步wifi到对应的ap，并连接服务。
     *
     * @param info 连接信息
     */
    void syncWifiToApAndConnectOnAp(final ConnectionInfo info) {
        RLog.i(TAG, "syncWifiToApAndConnectOnAp info:" + info);
        // Tells the caller which SSID is being joined before the switch begins.
        onSyncWifi(info.getSsid());

        if (mIConnectWifiStrategy == null) {
            if (isUseExplicitConnectWifiStrategy()) {
                mIConnectWifiStrategy = new ExplicitConnectWifiStrategy(ScreenShare.getInstance().getContext());
            } else {
                // The implicit strategy needs a WifiManager; without one the attempt ends with an
                // unknown error.
                if (mWifiManager == null) {
                    showConnectFail(ErrorInfo.ERROR_UNKNOWN);
                    return;
                }
                mIConnectWifiStrategy = new ImplicitConnectWifiStrategy(mWifiManager);
            }
        }
        mIConnectWifiStrategy.connect(info, new IConnectWifiStrategy.ConnectListener() {
            @Override
            public void onFail() {
                RLog.i(TAG, "Connect wifi error");
                // The same 5 GHz check as the task's onError; otherwise the failure is reported as
                // a changed Wi-Fi configuration.
                if (!mWifiManager.is5GHzBandSupported()) {
                    showConnectFail(ErrorInfo.ERROR_WIFI_NOT_SUPPORT_5G);
                } else {
                    showConnectFail(ErrorInfo.ERROR_WIFI_CONFIG_CHANGED);
                }
            }

            @Override
            public void onSuccess() {
                RLog.i(TAG, "Connect wifi successful:" + NetworkUtil.getWifiIpString());

                // Passing false means a server failure after the Wi-Fi switch falls back to LAN,
                // not into another Wi-Fi sync.
                connectToServerInternal(info, info.getApIp(), Config.MAX_SYNC_WIFI_TIMEOUT, false);
            }
        });
    }

    /**
     * 连接对应的服务
     *
     * @param info 连接信息
     */
    void connectToServerOnLan(final ConnectionInfo info) {
        RLog.d(TAG, "connectToServerOnLan info:" + info);
        cancelConnectingTask();
        // Passing true means a LAN failure, if the retry budget allows it, leads to a Wi-Fi sync
        // onto the access point.
        connectToServerInternal(info, info.getIp(), Config.MAX_SYNC_WIFI_TIMEOUT, true);
    }

    /**
     * Reports ERROR_WIFI_NOT_ENABLEED itself, so callers only need to stop on false.
     */
    public boolean ensureWifiEnableed() {
        if (!NetworkUtil.isWifiEnabled(ScreenShare.getInstance().getContext())) {
            showConnectFail(ErrorInfo.ERROR_WIFI_NOT_ENABLEED);
            return false;
        }
        return true;
    }

    // 同步WIFI
    public void onSyncWifi(String wifiName) {
        if (mCallback != null) {
            mCallback.onSyncWifi(wifiName);
        }
    }

    public void setCallback(ServerConnectCallback callback) {
        mCallback = callback;
    }

    public String getDeviceName() {
        // Prefers the device name from the CRCP session info; when it is missing or empty, the
        // current Wi-Fi name is used instead.
        DeviceInfo deviceInfo = CrcpManager.getInstance().getDeviceInfoOffer().getDeviceInfo(CrcpManager.getInstance().getSessionId());
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            return deviceInfo.getDeviceName();
        }
        return NetworkUtil.getWifiName(ScreenShare.getInstance().getContext());
    }

    public boolean checkPin(String airCode) {
        return AirCodeManager.checkPin(airCode);
    }

    public boolean isFirstAirCodeVersion(String airCode) {
        return AirCodeManager.isFirstVersion(airCode);
    }

    public void showQrcodeIllegal() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.IDLE);
        if (mCallback != null) {
            ErrorInfo errorInfo = ErrorInfo.ERROR_ILLEGAL_QRCODE;
            mCallback.onError(errorInfo.getDescription(ScreenShare.getInstance().getContext()), errorInfo.getId());
        }
    }

    public void showConnectSuccess(String serverName) {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTED);
        if (mCallback != null) {
            // A null name (for example a ConnectionInfo without an SSID) is replaced with
            // getDeviceName before the callback.
            if (serverName == null) {
                serverName = getDeviceName();
            }
            mCallback.onSuccess(serverName);
        }
    }

    public void showConnectFail(String description, int errorCode) {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.IDLE);
        if (mCallback != null) {
            mCallback.onError(description, errorCode);
        }
    }

    public void showConnectFail(ErrorInfo error) {
        // Unlike the other reporters, this one takes the code from getErrorCode rather than getId.
        showConnectFail(error.getDescription(ScreenShare.getInstance().getContext()), error.getErrorCode());
    }

    public void showQrcodeParseFail() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.IDLE);
        if (mCallback != null) {
            ErrorInfo errorInfo = ErrorInfo.ERROR_PARSE_QRCODE;
            mCallback.onError(errorInfo.getDescription(ScreenShare.getInstance().getContext()), errorInfo.getId());
        }
    }

    public void showSafemodeWaiting() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.IDLE);
        if (mCallback != null) {
            ErrorInfo errorInfo = ErrorInfo.ERROR_SAFEMODE_RESPONSE_TIMEOUT;
            mCallback.onError(errorInfo.getDescription(ScreenShare.getInstance().getContext()), errorInfo.getId());
        }
    }

    public void showUpdateTip() {
        ScreenShare.getInstance().setStatus(ScreenShareStatus.IDLE);
        if (mCallback != null) {
            ErrorInfo errorInfo = ErrorInfo.ERROR_UNSUPPORT_PROTOCOL;
            mCallback.onError(errorInfo.getDescription(ScreenShare.getInstance().getContext()), errorInfo.getId());
        }
    }

    private boolean isValidAirParseResult(AirParseResult result) {
        return !(result == null || TextUtils.isEmpty(result.getIp()) || "0".equals(result.getIp()) || "0.0.0.0".equals(result.getIp()) || result.getPort() == 0);
    }

    /**
     * Same parsing and reporting as connect(String, ...), but it first rejects codes failing
     * checkQrcode and returns null, not connecting, on any failure.
     */
    public ConnectionInfo getScanConnectionInfo(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            throw new NullPointerException("qrCode can not be null or empty");
        }
        if (!AirCodeManager.checkQrcode(qrCode)) {
            showQrcodeIllegal();
            return null;
        }
        QrcodeContent content = AirCodeManager.parseQrcodeContent(qrCode);

        if (null == content) {
            RLog.i(TAG, "qrcode 内容为空!");
            if (AirCodeManager.isLegalQrcode(qrCode)) {
                RLog.i(TAG, "二维码错误,不支持协议:" + ErrorInfo.ERROR_UNSUPPORT_PROTOCOL);
                showUpdateTip();
            } else {
                RLog.i(TAG, "二维码不合法! " + ErrorInfo.ERROR_ILLEGAL_QRCODE);
                showQrcodeIllegal();
            }
            return null;
        }
        RLog.i(TAG, "qrcode 内容:" + content.toString());
        return ConnectionInfo.transformQrcodeContent(content);
    }

    public void connectByAirCode(String airCode, ServerConnectCallback callback) {
        if (TextUtils.isEmpty(airCode)) {
            throw new NullPointerException("pinCode can not be null or empty");
        }
        ScreenShare.getInstance().setStatus(ScreenShareStatus.CONNECTING);

        this.mCallback = callback;
        // Pin-code connections get no fallback: the first LAN failure is reported.
        shouldTryAgain = false;
        AirParseResult result = AirCodeManager.parsePinCode(airCode);
        if (isValidAirParseResult(result)) {
            RLog.i(TAG, "传屏码:" + airCode + "/result:" + result.getIp() + ":" + result.getPort());
            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setIp(result.getIp());
            // The one address decoded from the pin fills both the LAN and the AP fields, and the
            // connection is dialed over LAN.
            connectionInfo.setApIp(result.getIp());
            connectionInfo.setPort(result.getPort());
            connectionInfo.setType(ConnectType.PIN_CODE);
            connectionInfo.setVersion("new");
            connectToServerOnLan(connectionInfo);
        } else {
            RLog.e(TAG, "传屏码:" + airCode + "/result:" + result);
            if (mCallback != null) {
                // Reports the parse error through the callback without resetting the status, which
                // stays CONNECTING.
                mCallback.onError(ErrorInfo.ERROR_PARSE_PIN_CODE.getDescription(ScreenShare.getInstance().getContext()), ErrorInfo.ERROR_PARSE_PIN_CODE.getId());
            }
        }

    }
}
