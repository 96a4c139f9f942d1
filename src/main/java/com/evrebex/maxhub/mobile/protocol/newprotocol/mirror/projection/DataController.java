/*
 * Acts as the IDataController that the protocol framework drives: it forwards receiver feedback,
 * start, stop and size requests to one OnDataControlerListener, and it gates outgoing encoded
 * packets. sendPackage passes data to the DataSender only between start and teardown. A sender
 * must have been supplied through setSender before start, because sendPackage calls mSender
 * without a null check.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.mirror.projection;

import com.evrebex.maxhub.crcp.video.sender.DataSender;
import com.evrebex.maxhub.crcp.video.sender.IDataController;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 接收投屏端配置信息并做出反馈。
 */

public class DataController implements IDataController {
    private static final String TAG = "DataController";
    private DataSender mSender;
    /**
     * Atomic, so the flag written by start and teardown is seen consistently by whichever thread
     * calls sendPackage.
     */
    private AtomicBoolean mIsStart = new AtomicBoolean(false);
    private OnDataControlerListener mOnDataControlerListener;

    @Override
    public void beginConfguration() {

    }

    @Override
    public void commitConfiguration() {

    }

    /**
     * 接收端缓冲数量反馈，转发给监听器。
     */
    @Override
    public void feedbackRecevierBufferCount(int bufferCount) {
        if (mOnDataControlerListener != null) {
            mOnDataControlerListener.onBufferCountFeedback(bufferCount);
        }
    }

    @Override
    public void requestKeyFrame() {
        // Key frame requests are delegated to the MirrorHelper singleton and are not handled here.
        MirrorHelper.getInstance().sendKeyFrame();
    }

    /**
     * While the controller is not started, packets are dropped without notice and nothing is
     * queued for later.
     */
    public void sendPackage(byte[] data, int size, long pts) {
        if (mIsStart.get())
            mSender.sendData(data, size, pts);
    }

    /**
     * Bitrate requests are ignored, as are frame rate requests below.
     */
    @Override
    public void setBitrate(int bitrate) {
    }

    @Override
    public void setFramerate(int framerate) {
    }

    /**
     * The size is forwarded unchanged as a resolution change, with no clamping here.
     */
    @Override
    public void setMaxOutputSize(int width, int height) {
        RLog.i(TAG, "setMaxOutputSize:"+width+"/"+height);

        if (mOnDataControlerListener != null) {
            mOnDataControlerListener.onResolutionChange(width, height);
        }
    }

    /**
     * 设置数据发送器
     */
    @Override
    public void setSender(DataSender sender) {
        mSender = sender;
    }

    @Override
    public void start() {
        RLog.i(TAG, "onStart mOnDataControlerListener" + mOnDataControlerListener);

        // The flag is set before the listener is told, so packets sent from the listener's start
        // handling already pass the gate.
        mIsStart.set(true);
        if (mOnDataControlerListener != null) {
            mOnDataControlerListener.onMirrorStartEncode();
        }
    }

    @Override
    public void teardown() {
        // The flag is cleared before the stop notification, so forwarding has already stopped when
        // the listener reacts.
        mIsStart.set(false);
        if (mOnDataControlerListener != null) {
            mOnDataControlerListener.onMirrorStopEncode();
        }
    }

    /**
     * Only one listener is held: a new call replaces the old one, and null stops all
     * notifications.
     */
    public void setOnDataControlerListener(OnDataControlerListener listener) {
        mOnDataControlerListener = listener;
    }

    public interface OnDataControlerListener {
        /**
         * 接收端缓冲数量反馈
         */
        void onBufferCountFeedback(int bufferCount);

        /**
         * 开始接收数据
         */
        void onMirrorStartEncode();
        /**
         * 停止接收数据
         */
        void onMirrorStopEncode();

        /**
         * 分辨率转换
         */
        void onResolutionChange(int width, int height);
    }
}
