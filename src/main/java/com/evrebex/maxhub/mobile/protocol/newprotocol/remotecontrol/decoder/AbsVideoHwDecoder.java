/*
 * Base of hardware video decoders. Subclasses implement frame intake, surface setup, render pause
 * and resume, and the start, stop and release steps. They call the protected hooks to pass decoder
 * events to an optional listener. Each instance gets a numbered id for its log lines.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder;

import android.media.MediaFormat;
import android.view.Surface;

/**
 * 硬件视频解码器的基类：把收到的帧解码到 Surface 上
 */
public abstract class AbsVideoHwDecoder {
    /**
     * Counts instances created so far across all subclasses; it is only changed under the class
     * lock in the constructor.
     */
    private static int sDecoderCount;

    /**
     * 日志中区分解码器实例的编号
     */
    protected final String mUserId;
    protected OnDecoderPreparedListener mOnDecoderPreparedListener;
    protected DecoderEventListener mDecoderEventListener;

    protected AbsVideoHwDecoder() {
        synchronized (AbsVideoHwDecoder.class) {
            // The pre-increment makes the first decoder decoder1, the second decoder2, and so on;
            // the count never goes down.
            mUserId = "decoder" + (++sDecoderCount);
        }
    }

    public abstract void addVideoFrame(VideoFrame videoFrame);

    public abstract void initWithSurface(Surface surface);

    public abstract void pauseRender();

    public abstract void resumeRender();

    public abstract void start(OnDecoderPreparedListener listener);

    public abstract void stop();

    public abstract void release();

    public void setEventListener(DecoderEventListener listener) {
        mDecoderEventListener = listener;
    }

    /**
     * 第一帧解码输出
     */
    protected void onFirstFrameCome() {
        // Events are dropped when no listener has been set; the other hooks do the same.
        if (mDecoderEventListener != null) {
            mDecoderEventListener.onFirstFrameCome();
        }
    }

    protected void onFormatChanged(MediaFormat format) {
        if (mDecoderEventListener != null) {
            mDecoderEventListener.onFormatChanged(format);
        }
    }

    /**
     * 输入的数据长时间没有解码输出，码流可能有误
     */
    protected void onInputStreamMayErr() {
        if (mDecoderEventListener != null) {
            mDecoderEventListener.onInputStreamMayErr();
        }
    }

    /**
     * 解码器配置并启动完成
     */
    public interface OnDecoderPreparedListener {
        void onDecoderPrepared();
    }

    /**
     * 解码器事件
     */
    public interface DecoderEventListener {
        void onFirstFrameCome();

        void onFormatChanged(MediaFormat format);

        void onInputStreamMayErr();
    }
}
