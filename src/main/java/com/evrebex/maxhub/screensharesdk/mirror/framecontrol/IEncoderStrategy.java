/*
 * Strategy a VideoEncoder uses to set up its virtual display, frame rate, output pulls and
 * cleanup.
 */
package com.evrebex.maxhub.screensharesdk.mirror.framecontrol;

/**
 * 编码器取画面的方式
 */
public interface IEncoderStrategy {
    void initVirtualDisplay(VideoEncoder encoder);

    void setFrameRate(int fps);

    /**
     * 取一次编码输出
     */
    void recordVirtualDisplay();

    void release();
}
