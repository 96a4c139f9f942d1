package com.evrebex.maxhub.crcp.video.receiver;

import java.nio.ByteBuffer;

/**
 *  投屏视频数据解码器
 *
 */
public interface IDecoderController {

    /**
     * 接收视频流数据
     *
     * @param data     数据
     * @param duration 时长
     */
    void receiveData(ByteBuffer data, long duration);

    void teardown();

    /**
     * Its behaviour comes from the implementing decoder; this interface fixes only the boolean
     * switch.
     */
    void keepAspectRatio(boolean keepAspectRatio);

    /**
     * 和 native VideoDecoderListenerInner类保持一致，别修改
     * Connect_Quality_Type, 1-5 很好, 好, 一般, 差, 卡顿
     */

    void onNotifyTcpInfo(int quality);
}
