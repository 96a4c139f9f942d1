package com.evrebex.maxhub.crcp.media.sender;

/**
 * 媒体发送相关回调(和native方MediaPlaySenderListener对应)
 *
 */
public interface MediaPlaySenderListener {
    /**
     * 播放成功回调
     * Native call
     */
    void onMediaSuccess();

    /**
     * 播放失败回调
     * Native call
     */
    void onMediaFail();

    /**
     * 播放远端控制时间
     * Native call
     *
     * @param time 播放时间
     */
    void onMediaPlayTime(int time);

    /**
     * 播放暂停回调
     * Native call
     */
    void onMediaPause();

    /**
     * 播放开始回调
     * Native call
     */
    void onMediaPlay();

    /**
     * 非法的下标回调
     * Native call
     *
     * @param first 总共条数
     */
    void onOutOfRange(int first);

    /**
     * 退出媒体
     * Native call
     */
    void onExitMediaByServer();
}
