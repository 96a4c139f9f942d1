/*
 * Connects an app-side remote-control listener to a mirrored video stream, a remote touch client
 * and an event bus, all taken from the CrcpManager singleton and keyed by its current session id.
 * The constructor fetches the touch client and mirror receiver, installs video callbacks, builds
 * the event listener and registers it, so events can reach handleEvent before init supplies a
 * listener, which is why event callbacks check mListener first. Outgoing commands are Event
 * objects sent through EventManager, and incoming type 1 events are mapped by id to listener
 * callbacks. onStart starts mirroring, refreshes the touch encoder and installs touch callbacks
 * that report numeric results, while the inner DecoderController wraps received video buffers as
 * VideoFrame objects for the listener.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol;

import com.evrebex.maxhub.crcp.input.client.ITouchClientListener;
import com.evrebex.maxhub.crcp.input.client.RemoteTouchClient;
import com.evrebex.maxhub.crcp.input.client.TouchEncoder;
import com.evrebex.maxhub.crcp.video.receiver.IDecoderController;
import com.evrebex.maxhub.crcp.video.receiver.MirrorReceiver;
import com.evrebex.maxhub.crcp.video.receiver.ResponseMirror;
import com.evrebex.maxhub.crcp.video.receiver.VideoReceiverListener;
import com.evrebex.maxhub.mobile.protocol.base.RemoteControl;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.Event;
import com.evrebex.maxhub.mobile.protocol.newprotocol.event.EventManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.VideoFrame;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;

/**
 * 按键服务封装{@link MirrorReceiver}与{@link com.evrebex.maxhub.crcp.input.client.RemoteTouchClient}
 * 以及{@link EventManager}
 */
public class RemoteControlService implements RemoteControl.Service {

    /**
     * Log tag for the outer class; DecoderController declares its own tag that shadows this one.
     */
    private static final String TAG = "RemoteControlService";

    /**
     * Resolution sent back in requestMirrorVideo; both stay 0 until setResolution is called.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private RemoteControl.Listener mListener;

    /**
     * Encoder for the session id, first fetched at construction, fetched again in onStart and
     * reset on event 202; touch sends are skipped while it is null.
     */
    private RemoteTouchClient mRemoteTouchClient;
    private TouchEncoder mTouchEncoder;
    private MirrorReceiver mMirrorReceiver;

    private EventManager.OnEventListener mOnEventListener;

    /**
     * One instance is handed to every mirror response, so all received buffers go through the same
     * controller.
     */
    private DecoderController mDecoderController;

    /**
     * Order matters: registerService uses both the client from initClient and the listener built
     * in initListener.
     */
    public RemoteControlService() {
        initClient();
        initReceiver();
        initListener();
        registerService();
    }

    private void initClient() {
        mRemoteTouchClient = CrcpManager.getInstance().getRemoteTouchClient();
    }

    private void initReceiver() {
        mMirrorReceiver = CrcpManager.getInstance().getMirrorReceiver();
        // mVideoReceiverListener is a field initializer, so it already exists when the constructor
        // body reaches this line.
        mMirrorReceiver.setListener(mVideoReceiverListener);
        mDecoderController = new DecoderController();
    }

    private void initListener() {
        mOnEventListener = new EventManager.OnEventListener() {
            @Override
            public void onEvent(Event event) {
                handleEvent(event);
            }
        };
    }

    private void registerService() {
        // Uses the session id current at construction; onStart replaces this encoder with one for
        // the session current then.
        mTouchEncoder = mRemoteTouchClient.getEncoder(CrcpManager.getInstance().getSessionId());
        EventManager.getInstance().registerListener(mOnEventListener);
    }

    private VideoReceiverListener mVideoReceiverListener = new VideoReceiverListener() {
        @Override
        public void onPause(String sessionId) {
            RLog.i(TAG, "rec onPause: " + sessionId);
        }

        @Override
        public void onPlay(String sessionId) {
            RLog.i(TAG, "rec onPlay: " + sessionId);
            // Playback start triggers a key-frame request for the current session, giving the
            // decoder a complete frame to begin from.
            mMirrorReceiver.requestKeyFrameFrom(CrcpManager.getInstance().getSessionId());
        }

        @Override
        public void onTeardown(String sessionId) {
            RLog.i(TAG, "rec onTeardown: " + sessionId);
        }

        @Override
        public void onError(String sessionId, int errorCode) {
            RLog.i(TAG, "rec onError: " + sessionId + "/" + errorCode);
        }

        @Override
        public void requestMirrorVideo(String sessionId, String encoderName, boolean isKeepAspectRatio, int mode,
                                       ResponseMirror responsMirror) {
            RLog.i(TAG, "requestMirrorVideo: " + "sessionId=" + sessionId + ", encoderName"
                    + encoderName + ", isKeepAspectRatio=" + isKeepAspectRatio + ", mode=" + mode
                    + ", responsMirror=" + responsMirror.toString());

            // Replies with the shared controller and current size, e.g. after setResolution(1920,
            // 1080) the reply carries 1920 and 1080, before any call 0 and 0.
            responsMirror.notify(mDecoderController, mScreenWidth, mScreenHeight);
        }

        @Override
        public void onResume(String sessionId) {
            RLog.i(TAG, "rec onResume: " + sessionId);
        }
    };

    /**
     *  判断是否旧遥控器
     */
    private void compatNewRemoteControl() {
        // For a session marked as an old version, remote control is requested automatically by
        // sending id 100.
        String sessionId = CrcpManager.getInstance().getSessionId();
        if (CrcpManager.getInstance().isOldVersionRemote(sessionId)) {
            requestRemoteControl();
        }
    }

    /**
     * 处理接收到的事件
     *
     * @param event 接收到的事件
     */
    private void handleEvent(Event event) {
        // Only type 1 events are handled; events of any other type are dropped without logging.
        if (event.getType() == 1) {
            parseRemoteControlEvent(event);
        }
    }

    /**
     * 处理遥控服务
     */
    private void parseRemoteControlEvent(final Event event) {
        RLog.i(TAG, "parseRemoteControlEvent : " + event.toString());
        // Ids 200 and 203 carry no body, while 201, 202, 209 and 210 pass the event body to the
        // listener; unknown ids are ignored.
        switch (event.getId()) {
            case 200:
                if (mListener != null) {
                    mListener.onRemoteControlSuccess();
                }
                break;
            case 203:
                if (mListener != null) {
                    mListener.onRemoteControlFail();
                }
                break;
            case 201:
                if (mListener != null) {
                    mListener.onRemoteControlOccupied(event.getBody());
                }
                break;
            case 202:
                if (mListener != null) {
                    // The encoder is reset before the listener hears of the replacement, and only
                    // when a listener is set.
                    if (mTouchEncoder != null) {
                        mTouchEncoder.reset();
                    }
                    mListener.onRemoteControlReplace(event.getBody());
                }
                break;
            case 209:
                if (mListener != null) {
                    mListener.onVolumeResult(event.getBody());
                }
                break;
            case 210:
                if (mListener != null) {
                    mListener.onRemoteControlFeatures(event.getBody());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Values come from the touch listener in onStart: 0 or -1 after a start, 1 after a stop, -1 on
     * error.
     */
    private void onRemoteControlResult(int result) {
        if (mListener != null) {
            mListener.onRemoteControlResult(result);
        }
    }

    @Override
    public void init(RemoteControl.Listener listener) {
        // Replaces any earlier listener; passing null makes the guarded event callbacks do
        // nothing.
        mListener = listener;
    }

    @Override
    public void onStart() {
        String sessionId = CrcpManager.getInstance().getSessionId();
        RLog.i(TAG, "mirror play from " + sessionId);
        // Mirroring and the new encoder below are both bound to the session id read once at the
        // start of this method.
        mMirrorReceiver.playFrom(sessionId, 0);
        mTouchEncoder = mRemoteTouchClient.getEncoder(sessionId);
        // Each onStart installs a fresh listener on the shared touch client, replacing the
        // previous one.
        mRemoteTouchClient.setListener(new ITouchClientListener() {
            @Override
            public void onStart(String sessionId, boolean success) {
                RLog.i(TAG, "remote touch has started : isSucceed" + success);
                // 0 is reported when the start succeeded and -1 when it failed.
                onRemoteControlResult(success ? 0 : -1);
            }

            @Override
            public void onStop(String session) {
                RLog.i(TAG, "remote touch has stoped");
                onRemoteControlResult(1);
            }

            @Override
            public void onError(String session, int code) {
                RLog.i(TAG, "remote touch error:" + code);
                onRemoteControlResult(-1);
            }
        });

        // Runs after the touch listener is installed, so a result from the client is routed to
        // onRemoteControlResult.
        compatNewRemoteControl();
    }

    @Override
    public void onStop() {
        RLog.i(TAG, "mirror tear down from " + CrcpManager.getInstance().getSessionId());
        // The session id is read again here, so if it changed after onStart, the teardown targets
        // the newer session.
        mMirrorReceiver.teardownFrom(CrcpManager.getInstance().getSessionId());
    }

    /**
     * 强制获取遥控权
     */
    @Override
    public void requestForceRemoteControl() {
        // Same type and subtype as requestRemoteControl, differing only in id 107 instead of 100.
        Event e = new Event(1, 1, 107, null);
        EventManager.getInstance().sendEvent(e);
    }

    /**
     * 获取遥控权
     */
    @Override
    public void requestRemoteControl() {
        Event e = new Event(1, 1, 100, null);
        EventManager.getInstance().sendEvent(e);
    }

    /**
     *  请求遥控能力
     */
    @Override
    public void requestRemoteControlFeatures() {
        // The only command here sent with type 2; every other request uses type 1.
        Event e = new Event(2, 1, 120, null);
        RLog.d(TAG, "onRemoteControlFeatures " + e.toString());
        EventManager.getInstance().sendEvent(e);
    }

    /**
     * 设置系统音量
     *
     * @param volume 音量值
     */
    @Override
    public void requestSetSysVolume(int volume) {
        JsonObject jsonObject = new JsonObject();
        // The body is JSON, e.g. volume 30 becomes {"volume":30}, sent with id 108.
        jsonObject.addProperty("volume", volume);
        String volumeStr = jsonObject.toString();
        RLog.i(TAG, "requestSetSysVolume volumeStr " + volumeStr);
        Event event = new Event(1, 1, 108, volumeStr);
        EventManager.getInstance().sendEvent(event);
    }

    /**
     * 获取系统音量
     */
    @Override
    public void requestSysVolume() {
        Event e = new Event(1, 1, 109, null);
        EventManager.getInstance().sendEvent(e);
    }

    /**
     * 触摸事件
     */
    @Override
    public void sendPointDown(float x, float y, int pointerId) {
        // Coordinates and pointer id go to the encoder unchanged; calls made while no encoder
        // exists are dropped.
        if (mTouchEncoder != null) {
            mTouchEncoder.absPointDownMT(x, y, pointerId);
        }
    }

    @Override
    public void sendPointMove(float x, float y, int pointerId) {
        if (mTouchEncoder != null) {
            mTouchEncoder.absPointMoveMT(x, y, pointerId);
        }
    }

    @Override
    public void sendPointUp(float x, float y, int pointerId) {
        if (mTouchEncoder != null) {
            mTouchEncoder.absPointUpMT(x, y, pointerId);
        }
    }

    /**
     * 发送退出遥控指令
     */
    @Override
    public void sendRemoteControlExit() {
        // This and the following commands each send a fixed type 1 event with no body, using ids
        // 101 to 106.
        Event e = new Event(1, 1, 101, null);
        EventManager.getInstance().sendEvent(e);
    }

    /**
     * 返回
     */
    @Override
    public void sendBackEvent() {
        Event e = new Event(1, 1, 102, null);
        EventManager.getInstance().sendEvent(e);
    }

    /**
     * 桌面
     */
    @Override
    public void sendHomeEvent() {
        Event e = new Event(1, 1, 103, null);
        EventManager.getInstance().sendEvent(e);
    }

    /**
     * 进度条
     */
    @Override
    public void sendProgressEvent() {
        Event e = new Event(1, 1, 104, null);
        EventManager.getInstance().sendEvent(e);
    }

    /**
     * 打开标记
     */
    @Override
    public void sendMarkEvent() {
        Event e = new Event(1, 1, 105, null);
        EventManager.getInstance().sendEvent(e);
    }

    /**
     * 边栏
     */
    @Override
    public void sendSidebarEvent() {
        Event e = new Event(1, 1, 106, null);
        EventManager.getInstance().sendEvent(e);
    }

    @Override
    public void setResolution(int width, int height) {
        // No validation; the values are only read when the sender requests mirror video.
        mScreenWidth = width;
        mScreenHeight = height;
    }

    @Override
    public void startTouch() {
        RLog.i(TAG, "start remote touch" + CrcpManager.getInstance().getSessionId());
        // The outcome is reported through the touch listener installed in onStart.
        mRemoteTouchClient.start(CrcpManager.getInstance().getSessionId());
    }

    @Override
    public void stopTouch() {
        RLog.i(TAG, "stop remote touch" + CrcpManager.getInstance().getSessionId());
        mRemoteTouchClient.stop(CrcpManager.getInstance().getSessionId());
    }

    /**
     * Receives buffers from the mirror receiver and passes them to mListener as VideoFrame
     * objects, along with connection-quality updates.
     */
    public class DecoderController implements IDecoderController {

        private static final String TAG = "DecoderController";

        /**
         * Private, so only the enclosing service creates instances, as initReceiver does.
         */
        private DecoderController() {
        }

        @Override
        public void receiveData(ByteBuffer byteBuffer, long time) {
            // A null buffer is logged and skipped, and the listener receives nothing for it.
            if (byteBuffer == null) {
                RLog.i(TAG, "receiveData: null");
                return;
            }
            VideoFrame videoFrame = new VideoFrame();
            // Length is the buffer limit, not its remaining count, e.g. limit 4096 at position 16
            // gives 4096.
            videoFrame.setLength(byteBuffer.limit());
            videoFrame.setData(byteBuffer);
            videoFrame.setTimeStamp(time);
            mListener.onReceiveData(videoFrame);
        }

        @Override
        public void keepAspectRatio(boolean isKeepAspectRatio) {
            RLog.i(TAG, "keepAspectRatio: " + isKeepAspectRatio);
        }

        @Override
        public void teardown() {
            RLog.i(TAG, "teardown: ");
        }

        @Override
        public void onNotifyTcpInfo(int quality) {
            // The quality value is forwarded to the listener unchanged.
            mListener.onNotifyTcpInfo(quality);
        }
    }
}
