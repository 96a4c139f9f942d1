/*
 * A process-wide singleton front end for a screen-share client: it holds the app context, the
 * connection status and lazily created feature managers, and forwards connection and
 * mirror-quality calls to ConnectManager, MirrorHelper and CodecLimit. Call init before
 * connecting, because ClientManager is set up there and its flags decide which feature managers
 * may be built. Callers that want disconnect or error events call setConnectListener, which
 * registers mCrcpManagerListener with CrcpManager. When that listener fires, destroyManager tears
 * down every manager, stops the mirror service and resets the status to IDLE, and the
 * ConnectListener is told once and then dropped.
 */
package com.evrebex.maxhub.screensharesdk;

import android.content.Context;

import com.evrebex.maxhub.aircode.AirCodeManager;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.common.codec.CodecLimit;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;
import com.evrebex.maxhub.screensharesdk.connection.SessionManager;
import com.evrebex.maxhub.screensharesdk.httpserver.HttpServerManager;
import com.evrebex.maxhub.screensharesdk.media.MediaCastManager;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorHelper;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorService;
import com.evrebex.maxhub.screensharesdk.mirror.audio.MirrorAudioManager;
import com.evrebex.maxhub.screensharesdk.notification.NotificationHelper;
import com.evrebex.maxhub.screensharesdk.photo.PhotoCastManager;
import com.evrebex.maxhub.screensharesdk.remotecontrol.RemoteControlManager;

/**
 * 提供与Server端的连接处理和远程控制方法
 */
public class ScreenShare {
    private static final String TAG = "ScreenShare";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * destroy clears it, so the next getInstance returns a fresh instance with no context.
     */
    private static volatile ScreenShare sInstance;
    private Context mContext;
    private Class<?> mNotificationActivity;
    /**
     * Defaults to true, so notifications stay on until setNotificationEnable or
     * setShowNotification turns them off.
     */
    private boolean mIsShowNotification = true;
    private ConnectManager mConnectManager;
    private MediaCastManager mMediaCastManager;
    private PhotoCastManager mPhotoCastManager;
    private RemoteControlManager mRemoteControlManager;
    private ScreenMirrorManager mScreenMirrorManager;
    private CameraMirrorManager mCameraMirrorManager;
    private SessionAuditManager mSessionAuditManager;
    /**
     * Written only under the instance lock in setStatus, but read without a lock in getStatus and
     * isConnected; volatile makes those reads see the latest value.
     */
    private volatile ScreenShareStatus mStatus = ScreenShareStatus.IDLE;
    private ConnectMonitor mConnectMonitor;
    /**
     * One-shot: both CRCP callbacks null it after notifying, so a caller must set it again to hear
     * about the next connection.
     */
    private ConnectListener mConnectListener;

    private ScreenShare() {
    }

    /**
     * Runs from both CRCP callbacks: it closes the session, then releases each manager by clearing
     * its listener and nulling the field, so the next getter builds a new one.
     */
    private void destroyManager() {
        SessionManager.getInstance().onDisconnect();
        // The HTTP server is stopped only when file-show support is reported and the server is
        // still alive.
        if (ClientManager.getInstance().isSupportFileShow()
                && HttpServerManager.getInstance().isServerAlive()) {
            HttpServerManager.getInstance().stopServer();
        }
        // Unregistered before ClientManager is destroyed, so this listener gets no further
        // callbacks from the torn-down connection.
        CrcpManager.getInstance().removeCrcpManagerListener(mCrcpManagerListener);
        ClientManager.getInstance().destroy();
        if (mScreenMirrorManager != null) {
            mScreenMirrorManager.destroyScreenMirror();
            mScreenMirrorManager.removeAllListener();
            mScreenMirrorManager = null;
        }
        if (mCameraMirrorManager != null) {
            mCameraMirrorManager.destroyCameraMirror();
            mCameraMirrorManager.removeAllListener();
            mCameraMirrorManager = null;
        }
        if (mConnectManager != null) {
            mConnectManager.setCallback(null);
            mConnectManager = null;
        }
        if (mConnectMonitor != null) {
            mConnectMonitor.setOnConnectListener(null);
            mConnectMonitor = null;
        }
        if (mMediaCastManager != null) {
            mMediaCastManager.setMediaCastManagerListener(null);
            mMediaCastManager = null;
        }
        if (mPhotoCastManager != null) {
            mPhotoCastManager.setOnPhotoCastManagerListener(null);
            mPhotoCastManager = null;
            // The photo cache is deleted here only when a photo manager had been created.
            PhotoCastManager.deleteCache();
        }
        if (mRemoteControlManager != null) {
            mRemoteControlManager.setOnRemoteControlListener(null);
            mRemoteControlManager = null;
        }
        if (mSessionAuditManager != null) {
            mSessionAuditManager.setListener(null);
            mSessionAuditManager = null;
        }
        // 停止屏录相关的服务
        MirrorService.stopMe(mContext);
        // Reset last, so isConnected stays true until every manager has been released.
        setStatus(ScreenShareStatus.IDLE);
    }

    public static ScreenShare getInstance() {
        if (sInstance == null) {
            synchronized (ScreenShare.class) {
                if (sInstance == null) {
                    sInstance = new ScreenShare();
                }
            }
        }
        return sInstance;
    }

    /**
     * 连接端口
     *
     * @param airCode 连接码
     */
    public void connect(String airCode, boolean isScanConnect, ServerConnectCallback callback) {
        // Creates the ConnectManager on first use; the same callback is stored and also passed to
        // connect.
        if (mConnectManager == null) {
            mConnectManager = new ConnectManager();
        }
        // Clients that are not the first version get a fixed auth key on this path, while
        // connectByAirCode uses the air code itself as the key.
        if (!isFirstVersion()) {
            CrcpManager.getInstance().setAuthKey("MAXHUB");
        }
        // 保持在ConnectManager中的callback与SDK中相同
        mConnectManager.setCallback(callback);
        mConnectManager.connect(airCode, isScanConnect, callback);
    }

    /**
     * Same lazy ConnectManager setup as connect, but it does not call setCallback, so any callback
     * stored earlier stays in place.
     */
    public void connectByAirCode(String airCode, ServerConnectCallback callback) {
        if (mConnectManager == null) {
            mConnectManager = new ConnectManager();
        }
        if (!isFirstVersion()) {
            CrcpManager.getInstance().setAuthKey(airCode);
        }
        mConnectManager.connectByAirCode(airCode, callback);
    }

    public void destroy() {
        // While not connected the CRCP listener is removed here directly; while connected it stays
        // registered during disconnect(), and destroyManager removes it if a CRCP callback fires.
        if (!isConnected()) {
            CrcpManager.getInstance().removeCrcpManagerListener(mCrcpManagerListener);
        }
        disconnect();
        ClientManager.getInstance().destroy();
        mContext = null;
        mNotificationActivity = null;
        // After this, getInstance builds a new object, and init must run again before getContext
        // returns a context.
        sInstance = null;
        PhotoCastManager.deleteCache();
    }

    public void disconnect() {
        // The lock is the same one setStatus takes, so a disconnect request never overlaps a
        // status write.
        synchronized (this) {
            SessionManager.getInstance().disconnect();
        }
    }

    public int getBitRate() {
        int bitRate = MirrorHelper.getBitRate();
        RLog.d(TAG, "getBitRate: " + bitRate);
        return bitRate;
    }

    /**
     * Throws RuntimeException when ClientManager reports no mirror support, so callers should
     * check isSupportMirror first; otherwise it reuses one lazily created manager.
     */
    public CameraMirrorManager getCameraMirrorManager() {
        if (!ClientManager.getInstance().isSupportMirror()) {
            throw new RuntimeException("module:mirror_video_sender not found，"
                    + "please check dependencies{} in build.gradle "
                    + " or remove this function");
        }
        if (mCameraMirrorManager == null) {
            mCameraMirrorManager = new CameraMirrorManager();
        }
        return mCameraMirrorManager;
    }

    /**
     * Lazily creates the ConnectManager, which connect, connectByAirCode and getScanConnectionInfo
     * also create on demand.
     */
    public ConnectManager getConnectManager() {
        if (mConnectManager == null) {
            mConnectManager = new ConnectManager();
        }
        return mConnectManager;
    }

    public ConnectMonitor getConnectMonitor() {
        if (mConnectMonitor == null) {
            mConnectMonitor = new ConnectMonitor();
        }
        return mConnectMonitor;
    }

    /**
     * 返回当前的连接信息。
     */
    public ConnectionInfo getConnectionInfo() {
        return SessionManager.getInstance().getConnectionInfo();
    }

    public Context getContext() {
        return mContext;
    }

    public int getFps() {
        int fps = MirrorHelper.getFps();
        RLog.d(TAG, "getFps: " + fps);
        return fps;
    }

    public MediaCastManager getMediaCastManager() {
        if (!ClientManager.getInstance().isSupportFileShow()) {
            throw new RuntimeException("module:filesender not found，"
                    + "please check dependencies{} in build.gradle "
                    + " or remove this function");
        }
        if (mMediaCastManager == null) {
            mMediaCastManager = new MediaCastManager();
        }
        return mMediaCastManager;
    }

    /**
     * Maps the current bit rate back to a level using the same bounds as setBitRate: 500000 or
     * less gives 480P, 8000000 or more gives 1080P, and 2000000 falls between them, giving 720P,
     * which matches what setMirrorQualityLevel writes for each level.
     */
    public MirrorQualityControl.Level getMirrorQualityLevel() {
        MirrorQualityControl.Level level;
        int bitRate = getBitRate();
        if (bitRate <= 500000) {
            level = MirrorQualityControl.Level.LEVEL_480P;
        } else if (bitRate >= 8000000) {
            level = MirrorQualityControl.Level.LEVEL_1080P;
        } else {
            level = MirrorQualityControl.Level.LEVEL_720P;
        }
        RLog.d(TAG, "getMirrorQualityLevel: " + level);
        return level;
    }

    public Class<?> getNotificationActivity() {
        return mNotificationActivity;
    }

    /**
     * Returns the longest-side length that setOutResolution stored in CodecLimit, for example 1280
     * after setting the 720P level.
     */
    public int getOutLength() {
        RLog.d(TAG, "getOutLength: " + CodecLimit.getMaxLineLength());
        return CodecLimit.getMaxLineLength();
    }

    public PhotoCastManager getPhotoCastManager() {
        if (!ClientManager.getInstance().isSupportFileShow()) {
            throw new RuntimeException("module:filesender not found，"
                    + "please check dependencies{} in build.gradle "
                    + " or remove this function");
        }
        if (mPhotoCastManager == null) {
            mPhotoCastManager = new PhotoCastManager();
        }
        return mPhotoCastManager;
    }

    /**
     * Throws when ClientManager reports no remote-control support, so check isSupportRemoteControl
     * first.
     */
    public RemoteControlManager getRemoteControlManager() {
        if (!ClientManager.getInstance().isSupportRemoteControl()) {
            throw new RuntimeException("module:[eventnotifysender|eventnotifyreceiver|" +
                    "mirror_video_receiver|remote_touch_client] not found，" +
                    "please check dependencies{} in build.gradle "
                    + " or remove this function");
        }
        if (mRemoteControlManager == null) {
            mRemoteControlManager = new RemoteControlManager();
        }
        return mRemoteControlManager;
    }

    /**
     * 获取扫码登陆返回的连接信息
     */
    public ConnectionInfo getScanConnectionInfo(String airCode) {
        if (mConnectManager == null) {
            mConnectManager = new ConnectManager();
        }
        return mConnectManager.getScanConnectionInfo(airCode);
    }

    public ScreenMirrorManager getScreenMirrorManager() {
        if (!ClientManager.getInstance().isSupportMirror()) {
            throw new RuntimeException("module:mirror_video_sender not found，"
                    + "please check dependencies{} in build.gradle "
                    + " or remove this function");
        }
        if (mScreenMirrorManager == null) {
            mScreenMirrorManager = new ScreenMirrorManager();
        }
        return mScreenMirrorManager;
    }

    /**
     * Unlike the feature getters it has no support check; the manager is created on first use and
     * released in destroyManager.
     */
    public SessionAuditManager getSessionAuditManager() {
        if (mSessionAuditManager == null) {
            mSessionAuditManager = new SessionAuditManager();
        }
        return mSessionAuditManager;
    }

    public ScreenShareStatus getStatus() {
        return mStatus;
    }

    /**
     * Forwards only the context to init(Context); the activity class is set separately through
     * setShowNotification.
     */
    public void init(Context context, Class<?> notificationActivity) {
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        // Codec limits are set up before ClientManager.init, and any photo cache left from an
        // earlier run is deleted.
        CodecLimit.initCodecLimit();
        ClientManager.getInstance().init(context);
        PhotoCastManager.deleteCache();
    }

    /**
     * Any status other than IDLE or CONNECTING counts as connected.
     */
    public boolean isConnected() {
        return mStatus != ScreenShareStatus.IDLE && mStatus != ScreenShareStatus.CONNECTING;
    }

    public boolean isFirstVersion() {
        return ClientManager.getInstance().isFirstVersion();
    }

    /**
     * 判断是否符合连接的Manager二维码格式
     */
    public boolean isLegalQrcode(String airCode) {
        return AirCodeManager.checkQrcode(airCode);
    }

    public boolean isShowNotification() {
        return mIsShowNotification;
    }

    public boolean isSupportFileShow() {
        return ClientManager.getInstance().isSupportFileShow();
    }

    public boolean isSupportMirror() {
        return ClientManager.getInstance().isSupportMirror();
    }

    public boolean isSupportRemoteControl() {
        return ClientManager.getInstance().isSupportRemoteControl();
    }

    /**
     * The value is logged before clamping; for example 300000 becomes 500000 and 10000000 becomes
     * 8000000.
     */
    public void setBitRate(int bitRate) {
        RLog.d(TAG, "setBitRate: " + bitRate);
        if (bitRate < 500000) {
            bitRate = 500000;
        } else if (bitRate > 8000000) {
            bitRate = 8000000;
        }
        MirrorHelper.setBitRate(bitRate);
    }

    /**
     * Creates a ConnectMonitor if none exists and registers mCrcpManagerListener with CrcpManager,
     * which is what makes the stored listener receive disconnect and error events.
     */
    public void setConnectListener(ConnectListener listener) {
        mConnectListener = listener;
        if (mConnectMonitor == null) {
            mConnectMonitor = new ConnectMonitor();
        }
        CrcpManager.getInstance().addCrcpManagerListener(mCrcpManagerListener);
    }

    /**
     * Sets a static flag on MirrorAudioManager, so it applies to every mirror audio session, not
     * just this instance.
     */
    public void setForceEncodeAudioByMediaCodec(boolean isEncodeAudio) {
        synchronized (this) {
            MirrorAudioManager.sIsForceEncodeAudioByMediaCodec = isEncodeAudio;
        }
    }

    /**
     * Keeps fps within 10 to 60 before logging and storing it; for example 5 becomes 10 and 90
     * becomes 60.
     */
    public void setFps(int fps) {
        if (fps < 10) {
            fps = 10;
        } else if (fps > 60) {
            fps = 60;
        }
        RLog.d(TAG, "setFps: " + fps);
        MirrorHelper.setFps(fps);
    }

    /**
     * Each level sets a resolution and a bit rate together: 1080P uses 1920 and 8000000, 720P uses
     * 1280 and 2000000, and 480P uses 640 and 500000; any other level changes nothing.
     */
    public void setMirrorQualityLevel(MirrorQualityControl.Level level) {
        RLog.d(TAG, "setMirrorQualityLevel: " + level);
        switch (level) {
            case LEVEL_1080P: {
                setOutResolution(1080, 1920);
                setBitRate(8000000);
                break;
            }
            case LEVEL_720P: {
                setOutResolution(720, 1280);
                setBitRate(2000000);
                break;
            }
            case LEVEL_480P: {
                setOutResolution(480, 640);
                setBitRate(500000);
                break;
            }
            default:
                break;
        }
    }
    /**
     * Changes only the flag and leaves mNotificationActivity unchanged, unlike
     * setShowNotification.
     */
    public void setNotificationEnable(boolean enable) {
        mIsShowNotification = enable;
    }

    public void setNotificationListener(NotificationHelper.NotificationListener listener) {
        NotificationHelper.getInstance().setNotificationListener(listener);
    }

    /**
     * 设置编码分辨率
     *
     * @param width  宽
     * @param height 高
     */
    public void setOutResolution(int width, int height) {
        RLog.d(TAG, "setOutResolution, width: " + width + ", height: " + height);
        // Only the longer side is kept as the codec line limit; for example (720, 1280) stores
        // 1280.
        int resolution = Math.max(width, height);
        // 避免设置分辨率过小
        if (resolution < 1920 / 4) {
            resolution = 1920 / 4;
        }
        // 避免分辨率超过极限
        if (resolution > 1920) {
            resolution = 1920;
        }
        CodecLimit.setMaxLineLength(resolution);
    }

    public void setShowNotification(boolean isShowNotification, Class<?> notificationActivity) {
        mIsShowNotification = isShowNotification;
        mNotificationActivity = notificationActivity;
    }

    /**
     * Synchronized on the instance, the same lock disconnect uses.
     */
    public void setStatus(ScreenShareStatus status) {
        synchronized (this) {
            mStatus = status;
        }
    }

    /**
     * Takes connection info that was already resolved, for example from getScanConnectionInfo, and
     * passes it on without calling setCallback.
     */
    public void connect(ConnectionInfo connectionInfo, boolean isScanConnect, ServerConnectCallback callback) {
        if (mConnectManager == null) {
            mConnectManager = new ConnectManager();
        }
        if (!isFirstVersion()) {
            CrcpManager.getInstance().setAuthKey("MAXHUB");
        }
        mConnectManager.connect(connectionInfo, isScanConnect, callback);
    }

    /**
     * CRCP连接监听，连接断开或出错时销毁各管理器并通知监听者
     */
    CrcpManager.OnCrcpManagerListener mCrcpManagerListener = new CrcpManager.OnCrcpManagerListener() {
        @Override
        public void onDisconnected(String deviceName) {
            // Teardown runs before the log line, so the status logged here is already IDLE.
            destroyManager();
            RLog.d(TAG, "onDisconnected,current status: " + mStatus);
            if (mConnectListener != null) {
                // The connection info is read after SessionManager.onDisconnect has run inside
                // destroyManager.
                ConnectionInfo connectionInfo = SessionManager.getInstance().getConnectionInfo();
                mConnectListener.onDisconnect(connectionInfo);
                mConnectListener = null;
            }
        }

        @Override
        public void onError(String errMsg, int errCode) {
            // Errors get the same full teardown as a disconnect, and the listener receives the
            // error message and code unchanged.
            destroyManager();
            RLog.d(TAG, "onError,current status: " + mStatus);
            if (mConnectListener != null) {
                mConnectListener.onError(errMsg, errCode);
                mConnectListener = null;
            }
        }
    };
}
