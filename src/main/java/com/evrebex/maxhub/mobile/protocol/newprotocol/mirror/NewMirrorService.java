/*
 * Connects the mirror (screen-casting) feature to the MirrorSender from CrcpManager and relays
 * protocol events to a single Mirror.Listener. The constructor registers a DataController callback
 * with the DataSource singleton, so encode start and stop, buffer-count feedback and resolution
 * changes reach the listener. The sender's callbacks map play to success, error to failure and
 * teardown to exit by server. Events before init supplies a listener are dropped, because every
 * relay checks for null. keepAspectRatio and stop have no effect until sendStartMirrorCommand has
 * stored the sender.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.mirror;

import com.evrebex.maxhub.crcp.video.sender.MirrorSender;
import com.evrebex.maxhub.crcp.video.sender.VideoSenderListener;
import com.evrebex.maxhub.mobile.protocol.base.Mirror;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection.DataController;
import com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection.DataSource;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

/**
 * 傀儡互通的镜像功能实现类。
 */

public class NewMirrorService implements Mirror.Service {

    private final static String TAG = "NewMirrorService";
    private MirrorSender mVideoSender;
    /**
     * Volatile so the listener written in init is visible to callback threads that read it without
     * locking.
     */
    private volatile Mirror.Listener mListener;

    public NewMirrorService() {
        // Instance field initializers run before this constructor body, so the callback object
        // passed here is already built and not null.
        DataSource.getInstance().setDataControllerListener(mOnDataControlerListener);
    }

    private DataController.OnDataControlerListener mOnDataControlerListener = new DataController.OnDataControlerListener() {
        /**
         * 接收端缓冲数量反馈回调
         */
        @Override
        public void onBufferCountFeedback(int bufferCount) {
            RLog.d(TAG, "onBufferCountFeedback " + bufferCount);
            if (mListener != null) {
                mListener.onBufferCountFeedback(bufferCount);
            }
        }

        @Override
        public void onMirrorStartEncode() {
            RLog.d(TAG, "onMirrorStartEncode");

            if (mListener != null) {
                mListener.onMirrorStartEncode();
            }
        }

        @Override
        public void onMirrorStopEncode() {
            RLog.d(TAG, "onMirrorStopEncode");

            if (mListener != null) {
                mListener.onMirrorStopEncode();
            }
        }

        @Override
        public void onResolutionChange(int width, int height) {

            RLog.i(TAG, "NewMirrorService onResolutionChange" + width + "/" + height);

            if (mListener != null) {
                mListener.onResolutionChange(width, height);
            }
        }
    };

    /**
     * 协议框架MirrorSender回调
     */
    private VideoSenderListener mVideoSenderListener = new VideoSenderListener() {

        // Every error code becomes the same onMirrorFail call, so the code and the session appear
        // only in the log.
        @Override
        public void onError(String session, int error) {
            RLog.i(TAG, "mirror fail" + error);

            if (mListener != null) {
                mListener.onMirrorFail();
            }
        }

        // Pause is only logged and is not forwarded to the listener.
        @Override
        public void onPause(String session) {
            RLog.i(TAG, "mirror pause");

        }

        // The listener is told the mirror succeeded when the sender reports play, not when
        // sendStartMirrorCommand returns.
        @Override
        public void onPlay(String session) {
            RLog.i(TAG, "mirror play");

            if (mListener != null) {
                mListener.onMirrorSuccess();
            }
        }

        // Resume, like pause, is only logged.
        @Override
        public void onResume(String session) {
            RLog.i(TAG, "mirror resume");
        }

        @Override
        public void onTeardown(String session) {
            RLog.i(TAG, "mirror tear down");

            if (mListener != null) {
                mListener.onMirrorExitByServer();
            }
        }

    };

    @Override
    public void init(Mirror.Listener listener) {
        RLog.d(TAG, "init listener" + listener);
        mListener = listener;
    }

    /**
     * This does nothing until sendStartMirrorCommand has stored the sender, so a call made before
     * mirroring starts is lost.
     */
    @Override
    public void keepAspectRatio(boolean needKeepAspectRatio) {
        RLog.i(TAG, "video sender keepAspectRatio ");
        if (mVideoSender != null) {
            mVideoSender.keepAspectRatio(needKeepAspectRatio);
        }
    }

    /**
     * 不处理方向变化
     */
    @Override
    public void sendOrientationChangeCommand(int orientation, int degree) {

    }

    /**
     * The listener is attached before play, so callbacks triggered by play reach this service.
     */
    @Override
    public void sendStartMirrorCommand() {

        // 创建 MirrorSender
        mVideoSender = CrcpManager.getInstance().getMirrorSender();

        // 设置监听
        CrcpManager.getInstance().getMirrorSender().setListener(mVideoSenderListener);

        // 启动镜像
        RLog.i(TAG, "video sender controller tear down");
        // The session comes from CrcpManager at the moment of the call.
        mVideoSender.play(CrcpManager.getInstance().getSessionId(), 0);
    }

    /**
     * If mirroring was never started, mVideoSender is null and this returns without sending
     * anything.
     */
    @Override
    public void sendStopMirrorCommand() {
        RLog.i(TAG, "video sender controller ");
        if (mVideoSender != null) {
            mVideoSender.teardown();
        }
    }
}
