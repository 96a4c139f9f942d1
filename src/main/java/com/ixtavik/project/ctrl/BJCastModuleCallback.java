/*
 * Declares the receiver that BJCastModule forwards each event and query to. Its int and
 * VideoTrackInfo results are what BJCastModule returns to its caller, which gets 0 or null instead
 * when no receiver is registered.
 */
package com.ixtavik.project.ctrl;

import com.ixtavik.project.media.VideoTrackInfo;

public interface BJCastModuleCallback {
    int heartbeatLost(int count);

    void heartbeatRecovered();

    void onCloseMediaChannel();

    void onCreateCtrlSessionFailed(int err);

    void onDiscoverRender(String ip, int port, String version, int type);

    VideoTrackInfo onGetConfVideoTrackInfo();

    VideoTrackInfo[] onGetSupportVideoCodecInfo(int codecID);

    VideoTrackInfo onGetVideoTrackInfo();

    void onNotifyFullScreenStatus(int status);

    int onOpenMediaChannel(String url);

    int onOpenMediaChannel(String url, int width, int height);

    int onOpenMediaChannel(String url, VideoTrackInfo info);

    void onPause();

    void onReqIFrame();

    void onResume();

    /**
     * The info passed in may be the object onGetVideoTrackInfo returned, with frame rate and
     * bitrate edited.
     */
    int onUpdateMediaChannel(VideoTrackInfo info);
}
