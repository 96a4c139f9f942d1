/*
 * Owns one Crcp connection object for the app through a lazily built singleton, and registers on
 * it the service objects that the ClientManager feature flags call for. The constructor builds the
 * Crcp listener, then creates the Crcp object from a stored device uuid, then attaches the
 * services, so mCrcp exists before any service is added. connectToServer fills mSessionId and the
 * server's service list, which other classes read through the getters. A disconnect clears the
 * session id and passes the event on to registered listeners. destroy releases everything and
 * clears the singleton, so the next getInstance builds a fresh manager.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol;

import android.text.TextUtils;

import com.evrebex.maxhub.crcp.ConnectCallback;
import com.evrebex.maxhub.crcp.Crcp;
import com.evrebex.maxhub.crcp.ICrcpListener;
import com.evrebex.maxhub.crcp.audit.client.SessionAuditClient;
import com.evrebex.maxhub.crcp.info.DeviceInfoOffer;
import com.evrebex.maxhub.crcp.input.client.RemoteTouchClient;
import com.evrebex.maxhub.crcp.media.sender.MediaPlaySender;
import com.evrebex.maxhub.crcp.notify.receiver.EventNotifyReceiver;
import com.evrebex.maxhub.crcp.notify.sender.EventNotifySender;
import com.evrebex.maxhub.crcp.photo.sender.PhotoBrowseSender;
import com.evrebex.maxhub.crcp.video.receiver.MirrorReceiver;
import com.evrebex.maxhub.crcp.video.sender.MirrorSender;
import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.helpers.SharedPreferenceHelper;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.EventManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection.DataSource;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.common.utils.ThreadUtils;
import com.evrebex.maxhub.screensharesdk.mirror.audio.MirrorAudioManager;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrcpManager {

    private static final String TAG = "CrcpManager";
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check of getInstance also
     * sees a fully built manager.
     */
    private static volatile CrcpManager sInstance = null;
    /**
     * Copy-on-write, so the callbacks can iterate it while other threads add or remove listeners.
     */
    List<OnCrcpManagerListener> mOnCrcpManagerListeners;
    private ICrcpListener mCrcpListener;
    private Crcp mCrcp;
    /**
     * Services the server reported on its last successful connect; each connect replaces the
     * contents, and getServerServices hands out this same live list.
     */
    private List<String> mServerServices;
    private MirrorSender mMirrorSender; // 镜像发送
    private PhotoBrowseSender mPhotoBrowseSender; // 图片发送
    private MediaPlaySender mMediaPlaySender; // 视频文件发送
    private DeviceInfoOffer mDeviceInfoOffer; // 版本信息
    private RemoteTouchClient mRemoteTouchClient;
    private EventNotifySender mEventNotifySender; // 事件发送
    private EventNotifyReceiver mEventNotifyReceiver; // 事件接收
    private MirrorReceiver mMirrorReceiver; // 镜像接收
    private SessionAuditClient mSessionAuditClient;
    /**
     * Written on the connect callback, cleared when the session ends, and read from other threads;
     * empty means no session is open.
     */
    private volatile String mSessionId;

    private CrcpManager() {
        mCrcpListener = new ICrcpListener() {
            @Override
            public void onDisconnected(String reason) {
                RLog.d(TAG, "crcp has disconnected:" + reason);
                // Clearing the id makes closeSession do nothing until the next successful connect.
                mSessionId = null;
                // Listeners are notified through ThreadUtils.executeByCached rather than directly
                // inside this callback.
                ThreadUtils.executeByCached(new Thread() {
                    @Override
                    public void run() {
                        for (OnCrcpManagerListener l : mOnCrcpManagerListeners) {
                            l.onDisconnected(reason);
                        }
                    }
                });

            }

            @Override
            public void onError(String msg, int code) {
                RLog.e(TAG, "crcp has error:" + msg + ", code:" + code);
                // Unlike onDisconnected, an error leaves mSessionId as it was, so closeSession
                // still acts on that session.
                ThreadUtils.executeByCached(new Thread() {
                    @Override
                    public void run() {
                        for (OnCrcpManagerListener l : mOnCrcpManagerListeners) {
                            l.onError(msg, code);
                        }
                    }
                });

            }
        };

        // initCrcp must run first, because initClientServices calls setListener and addService on
        // the mCrcp it creates.
        initCrcp();
        initClientServices();
        mOnCrcpManagerListeners = new CopyOnWriteArrayList<>();
        mServerServices = new CopyOnWriteArrayList<>();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each building one.
     */
    public static CrcpManager getInstance() {
        if (sInstance == null) {
            synchronized (CrcpManager.class) {
                if (sInstance == null) {
                    sInstance = new CrcpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * DeviceInfoOffer and SessionAuditClient are always added. The mirror sender, the photo and
     * media senders, and the touch, mirror-receiver and event services are added only when the
     * matching ClientManager flag is on; otherwise their fields and getters stay null.
     */
    private void initClientServices() {

        // 设备信息
        mDeviceInfoOffer = new DeviceInfoOffer();
        // 监听底层crcp协议代码
        mCrcp.setListener(mCrcpListener);
        mCrcp.addService(mDeviceInfoOffer);

        mSessionAuditClient = new SessionAuditClient();
        mCrcp.addService(mSessionAuditClient);

        // 镜像发送
        if (ClientManager.getInstance().isSupportMirror()) {
            mMirrorSender = new MirrorSender(DataSource.getInstance());
            mCrcp.addService(mMirrorSender);
        }

        // 照片/视频发送
        if (ClientManager.getInstance().isSupportFileShow()) {
            mPhotoBrowseSender = new PhotoBrowseSender();
            mMediaPlaySender = new MediaPlaySender();
            mCrcp.addService(mPhotoBrowseSender);
            mCrcp.addService(mMediaPlaySender);
        }

        // 触摸
        if (ClientManager.getInstance().isSupportRemoteControl()) {
            mRemoteTouchClient = new RemoteTouchClient();
            mEventNotifySender = new EventNotifySender();
            mEventNotifyReceiver = new EventNotifyReceiver();
            mMirrorReceiver = new MirrorReceiver(DataSource.ENCODE_ARRAY);
            mCrcp.addService(mRemoteTouchClient);
            mCrcp.addService(mMirrorReceiver);
            mCrcp.addService(mEventNotifySender);
            mCrcp.addService(mEventNotifyReceiver);
        }

        // 注册镜像音频服务
        MirrorAudioManager.getInstance().registerServer(mCrcp);
    }

    private void initCrcp() {
        // The uuid is kept in shared preferences so the same id is passed to Crcp across launches;
        // a new random one is made only when none is saved or the saved one is empty.
        String uuid = SharedPreferenceHelper.getUUID(ClientManager.getInstance().getContext());
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceHelper.saveUUID(ClientManager.getInstance().getContext(), uuid);
        }
        Crcp.Load();
        mCrcp = new Crcp(uuid);
        // This logs the device uuid under the label sessionId; the connection session id is a
        // different value that arrives in onConnected.
        RLog.d(TAG, "sessionId: " + uuid);
    }

    public void addCrcpManagerListener(OnCrcpManagerListener listener) {
        // Adding a listener that is already present does nothing, so each listener is called once
        // per event.
        if (!mOnCrcpManagerListeners.contains(listener)) {
            mOnCrcpManagerListeners.add(listener);
        }
    }

    /**
     * Releases the Crcp object and each service that exists, nulls every field, then clears the
     * singleton so getInstance builds a new manager. This instance must not be used afterwards,
     * since mCrcp is null. The optional services are null-checked because they may never have been
     * created, while the device-info and audit objects are always created by the constructor.
     */
    final void destroy() {
        synchronized (this) {
            mCrcp.release();
            mCrcp = null;
            if (mMirrorSender != null) {
                mMirrorSender.release();
            }
            mMirrorSender = null;
            if (mPhotoBrowseSender != null) {
                mPhotoBrowseSender.release();
            }
            mPhotoBrowseSender = null;
            if (mMediaPlaySender != null) {
                mMediaPlaySender.release();
            }
            mMediaPlaySender = null;
            mDeviceInfoOffer.release();
            mDeviceInfoOffer = null;
            if (mRemoteTouchClient != null) {
                mRemoteTouchClient.release();
            }
            mRemoteTouchClient = null;
            if (mMirrorReceiver != null) {
                mMirrorReceiver.release();
            }
            mMirrorReceiver = null;
            if (mEventNotifySender != null) {
                mEventNotifySender.release();
            }
            mEventNotifySender = null;
            if (mEventNotifyReceiver != null) {
                mEventNotifyReceiver.release();
            }
            mEventNotifyReceiver = null;
            mSessionAuditClient.release();
            mSessionAuditClient = null;

            CrcpManager.sInstance = null;
        }
    }

    /**
     * Does nothing while no session is open (no connect has succeeded, or its session has ended).
     */
    public void closeSession() {
        if (TextUtils.isEmpty(mSessionId)) { // 未连接时，不执行
            return;
        }
        RLog.d(TAG, "close session:" + mSessionId);
        // mSessionId stays set after this call; only onDisconnected clears it.
        mCrcp.closeSession(mSessionId);
    }

    /**
     * 连接到服务端
     *
     * @param host Host
     * @param port 自定义的Port
     */
    public void connectToServer(String host, int port, final OnCrcpConnectCallback callback) {
        RLog.d(TAG, "start connect\uff0cip:" + host + ",port:" + port);
        // A null or empty host, or a port of zero or less, fails at once with code -100 and makes
        // no connect attempt; for example, port 0 reports -100.
        if (TextUtils.isEmpty(host) || port <= 0) {
            callback.onConnectFail(-100);
            return;
        }

        // The heartbeat timeout is set again before every connect.
        mCrcp.setHeartBeatTimeout(13000);
        mCrcp.connect(host, port, new ConnectCallback() {
            @Override
            public void onConnected(String session, String[] services) {
                mSessionId = session;

                // Clearing first means a reconnect replaces the old list instead of adding to it:
                // if the old list held a and the server now reports a and b, the list holds a and
                // b, not a, a and b.
                mServerServices.clear();
                RLog.d(TAG,
                        "[CONNECT]crcp callback connect succuess, " + "session id:" + session + ",support service:");
                for (String service : services) {
                    RLog.d(TAG, "service:" + service);
                    mServerServices.add(service);
                }

                // EventManager is initialized before onConnectSuccess, so code that reacts to
                // success finds it already set up.
                EventManager.getInstance().init();

                if (callback != null) {
                    callback.onConnectSuccess();
                }
            }

            @Override
            public void onError(int code) {
                // A failed connect leaves mSessionId and the service list as they were.
                RLog.e(TAG, "crcp callback connect error, code:" + code);
                if (callback != null) {
                    callback.onConnectFail(code);
                }
            }
        });

    }

    /**
     * Asks the Crcp object about the current session, unlike getServerServices, which returns the
     * list copied at connect time.
     */
    public String[] getAvailableServices() {
        // Uses the session id of the open session.
        return mCrcp.getAvailableServices(mSessionId);
    }

    public DeviceInfoOffer getDeviceInfoOffer() {
        return mDeviceInfoOffer;
    }

    public EventNotifyReceiver getEventNotifyReceiver() {
        return mEventNotifyReceiver;
    }

    public EventNotifySender getEventNotifySender() {
        return mEventNotifySender;
    }

    public MediaPlaySender getMediaPlaySender() {
        return mMediaPlaySender;
    }

    public MirrorReceiver getMirrorReceiver() {
        return mMirrorReceiver;
    }

    public MirrorSender getMirrorSender() {
        return mMirrorSender;
    }

    public PhotoBrowseSender getPhotoBrowseSender() {
        return mPhotoBrowseSender;
    }

    public RemoteTouchClient getRemoteTouchClient() {
        return mRemoteTouchClient;
    }

    /**
     * Returns the live list rather than a copy, so its contents change on the next connect.
     */
    public List<String> getServerServices() {
        return mServerServices;
    }

    public SessionAuditClient getSessionAuditClient() {
        return mSessionAuditClient;
    }

    /**
     * Returns null before the first connect and after a disconnect; each call also writes a log
     * line.
     */
    public String getSessionId() {
        RLog.d(TAG, "mSessionId =" + mSessionId);
        return mSessionId;
    }

    /**
     * Valid only when remote control support was on at construction, because mRemoteTouchClient is
     * created only then.
     */
    public boolean isOldVersionRemote(String version) {
        return mRemoteTouchClient.isOldVersionRemote(version);
    }

    public void removeCrcpManagerListener(OnCrcpManagerListener listener) {
        mOnCrcpManagerListeners.remove(listener);
    }

    public void setAuthKey(String auth) {
        // A null or empty key is ignored, and any key set earlier stays in place.
        if (!TextUtils.isEmpty(auth)) {
            mCrcp.setAuthKey(auth);
        }
    }

    /**
     * Receives every disconnect and error that Crcp reports, delivered through the cached
     * executor.
     */
    public interface OnCrcpManagerListener {
        void onDisconnected(String reason);

        void onError(String msg, int code);
    }

    /**
     * 连接的监听器
     */
    public interface OnCrcpConnectCallback {
        /**
         * 连接成功，可以开始其它流程了
         */
        void onConnectSuccess();

        /**
         * 连接错误
         *
         * @param code 错误码
         */
        void onConnectFail(int code);
    }
}
