/*
 * Pairs the service that sends media playback commands to the server (show, play, pause, volume,
 * progress and exit) with the listener that hears playback results and events raised by the
 * server. init registers that listener.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 音视频文件投屏的控制服务
 */
public interface MediaControl {

    interface Service {
        void init(Listener listener);

        void sendMediaShowCommand(String ip, int port, String uri, String featureId, int mediaType);

        void sendMediaStartCommand();

        void sendMediaPauseCommand();

        void sendExitMediaCommand();

        void sendChangeVolumeCommand(int value);

        void sendMediaProgressCommand(double progress);
    }

    interface Listener {
        void onMediaSuccess();

        void onMediaFail();

        void onMediaPlayTime(int time);

        void onMediaPause();

        void onMediaPlay();

        void onOutOfRange();

        void onExitMediaByServer();
    }
}
