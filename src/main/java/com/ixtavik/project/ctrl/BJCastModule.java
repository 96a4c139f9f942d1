/*
 * Bridges a media-casting layer to the bjcast_sender native library. A lazily created singleton
 * exposes native calls for setup, control sessions, probing and sending audio and video frames.
 * Its other public methods forward events and queries to one static BJCastModuleCallback. That
 * receiver lives in a static field shared by every caller and is set by setCallback, or by init
 * before nativeInit runs. When no receiver is set, the forwarding methods return 0 or null, or do
 * nothing. Control sessions are identified by long handles, where zero means no session.
 */
package com.ixtavik.project.ctrl;

import android.content.Context;

import logging.L;

import com.ixtavik.project.media.VideoTrackInfo;
import com.ixtavik.project.sender.BJCastSessionPara;

import java.util.Properties;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class BJCastModule {
    /**
     * Singleton slot, filled lazily by getInstance under the class lock.
     */
    private static BJCastModule instance = null;
    /**
     * The single receiver for every forwarded call. Each setCallback replaces it rather than
     * adding to it, so only the last registration gets events.
     */
    private static BJCastModuleCallback callback = null;

    /**
     * Takes the setup Properties; init returns this boolean result unchanged.
     */
    private native boolean nativeInit(Properties properties);

    private native void nativeModifyCtrlSession(long session, int value);

    private native void nativeProbe(String mediaServer);

    private native void nativeSendAudio(byte[] data, int len, long timestamp);

    private native void nativeSendVideo(byte[] data, int flag, long timestamp);

    private native void nativeUninit();

    /**
     * Returns a long session handle. modifyCtrlSession skips any call whose handle is zero.
     */
    public native long nativeCreateCtrlSession(String ip, int port, String name, String param);

    public native long nativeCreateCtrlSessionEx(BJCastSessionPara para);

    public native void nativeDestroyCtrlSession(long session);

    public native void nativeEnableWeakNetworkFt(boolean enable);

    public native void nativeSetConfBitrate(int bitrate);

    public native void nativeSetConfFrameRate(int frameRate);

    public native void nativeSetPlayerMode(int mode);

    public native void nativeSetTranType(int type);

    static {
        if (0 != 0) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Loads the native library before any native method can run; if loading fails,
        // initialization of this class fails.
        System.loadLibrary("bjcast_sender");
        instance = null;
        callback = null;
    }

    /**
     * Private, so the only instance comes from getInstance.
     */
    private BJCastModule() {
        // Never taken, because this cannot be null inside an instance member.
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
    }

    public static BJCastModule getInstance() {
        if (0 != 0) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The unlocked test avoids locking once the instance exists. The second test inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (BJCastModule.class) {
                if (instance == null) {
                    instance = new BJCastModule();
                }
            }
        }
        return instance;
    }

    public static void setCallback(BJCastModuleCallback callback) {
        // The parameter shadows the static field, so this compares the parameter with itself and
        // never branches. The assignment below names the class to reach the field.
        if (callback != callback) {
            F481ffed5.access$0();
        }
        Exist.started();
        BJCastModule.callback = callback;
    }

    public boolean init(Context context, BJCastModuleCallback bjCastModuleCallback, Properties properties) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        // The receiver is registered before nativeInit, so any forwarding method reached during
        // native setup already finds it.
        setCallback(bjCastModuleCallback);
        return nativeInit(properties);
    }

    public void uninit() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        nativeUninit();
    }

    public void modifyCtrlSession(long sessionHandle, int value) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A zero handle means no control session exists
        if (sessionHandle != 0L) {
            nativeModifyCtrlSession(sessionHandle, value);
        }
    }

    /**
     * Returns the matching callback overload's result, or 0 when no callback is registered.
     */
    public int openMediaChannel(String url, int width, int height) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Reading the shared field once into a local keeps the null check and the call on the same
        // object, even if setCallback runs in between.
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            return callback.onOpenMediaChannel(url, width, height);
        }
        return 0;
    }

    public int openMediaChannel(String url) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            return callback.onOpenMediaChannel(url);
        }
        return 0;
    }

    public int openMediaChannel(String url, VideoTrackInfo info) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Logs the url under the label ip before forwarding it with the track info.
        L.d("BJCastModule", "----openMediaChannel, ip:" + url);
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            return callback.onOpenMediaChannel(url, info);
        }
        return 0;
    }

    /**
     * Fetches the current track info through the callback and overwrites its frame rate and
     * bitrate from the arguments. It then hands that same object back through
     * onUpdateMediaChannel.
     */
    public int updateMediaChannel2(int framerate, int bitrate) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        L.d("BJCastModule", "-----updateMediaChannel: framerate: " + framerate + ", bitrate:" + bitrate);
        int ret = 0;
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            VideoTrackInfo info = getVideoTrackInfo();
            // Non-positive values leave the fields unchanged. For example, framerate 30 sets frame
            // rate 30 and max frame rate 35, while framerate 0 changes neither.
            if (framerate > 0 && info != null) {
                L.d("BJCastModule", "updateMediaChannel: framerate:" + framerate);
                info.setFrameRate(framerate);
                info.setMaxFrameRate(framerate + 5);
            }
            if (bitrate > 0 && info != null) {
                L.d("BJCastModule", "updateMediaChannel: bitrate:" + bitrate);
                // The argument is converted to kbps by integer division, so 2500000 becomes 2500
                // and 999 becomes 0.
                info.setBitrateKbps(bitrate / 1000);
            }
            // Without a callback, or when it yields no track info, nothing is sent and 0 is
            // returned.
            if (info != null) {
                ret = callback.onUpdateMediaChannel(info);
            }
        }
        return ret;
    }

    /**
     * Forwards the caller's info as given, with none of the adjustments updateMediaChannel2 makes.
     */
    public int updateMediaChannel(VideoTrackInfo info) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            return callback.onUpdateMediaChannel(info);
        }
        return 0;
    }

    /**
     * Does nothing when no callback is registered.
     */
    public void closeMediaChannel() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            callback.onCloseMediaChannel();
        }
    }

    /**
     * The buffer, flag and timestamp go to the native sender exactly as given.
     */
    public void sendVideo(byte[] data, int flag, long timestamp) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        nativeSendVideo(data, flag, timestamp);
    }

    /**
     * The len argument is passed alongside the array to the native sender.
     */
    public void sendAudio(byte[] data, int len, long timestamp) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        nativeSendAudio(data, len, timestamp);
    }

    public void probe(String mediaServer) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        nativeProbe(mediaServer);
    }

    /**
     * Delegates with type 0, so a discovery reported without a type reaches the callback as type
     * 0.
     */
    public void onDiscoverRender(String ip, int port, String version) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        L.d("", "onDiscoverRender: ip:" + ip + " port:" + port);
        onDiscoverRender(ip, port, version, 0);
    }

    public void onDiscoverRender(String ip, int port, String version, int type) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            callback.onDiscoverRender(ip, port, version, type);
        }
    }

    /**
     * Returns the callback's array for the codec ID, or null when no callback is registered, so
     * callers must handle null.
     */
    public VideoTrackInfo[] getSupportVideoCodecInfo(int codecID) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            return callback.onGetSupportVideoCodecInfo(codecID);
        }
        return null;
    }

    /**
     * Logs the request, then asks the callback for a new key frame if one is registered.
     */
    public void reqIFrame() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        L.l("", "reqIFrame:");
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            callback.onReqIFrame();
        }
    }

    /**
     * Logs the error code and passes it on unchanged.
     */
    public void createCtrlSessionFailed(int err) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        L.d("", "ctrlSessionCreateFailed: err:" + err);
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            callback.onCreateCtrlSessionFailed(err);
        }
    }

    /**
     * Returns null when no callback is registered.
     */
    public VideoTrackInfo getConfVideoTrackInfo() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            return callback.onGetConfVideoTrackInfo();
        }
        return null;
    }

    /**
     * Logs and forwards the status value unchanged.
     */
    public void notifyFullScreenStatus(int status) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        L.l("", "notifyFullScreenStatus:stauts =>" + status);
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            callback.onNotifyFullScreenStatus(status);
        }
    }

    /**
     * Also the source of the object that updateMediaChannel2 edits and sends back.
     */
    public VideoTrackInfo getVideoTrackInfo() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            return callback.onGetVideoTrackInfo();
        }
        return null;
    }

    /**
     * Passes the lost-heartbeat count on and returns the callback's int, or 0 without a callback.
     */
    public int heartbeatLost(int count) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            return callback.heartbeatLost(count);
        }
        return 0;
    }

    public void heartbeatRecovered() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            callback.heartbeatRecovered();
        }
    }

    /**
     * Logs and forwards a pause, and does nothing without a callback.
     */
    public void onPause() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        L.d("BJCastModule", "onPause: ");
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            callback.onPause();
        }
    }

    public void onResume() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        L.d("BJCastModule", "onResume: ");
        BJCastModuleCallback callback = BJCastModule.callback;
        if (callback != null) {
            callback.onResume();
        }
    }

    /**
     * Returns the shared receiver, which is null until setCallback or init has run.
     */
    public static BJCastModuleCallback getCallback() {
        if (0 != 0) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return callback;
    }
}
