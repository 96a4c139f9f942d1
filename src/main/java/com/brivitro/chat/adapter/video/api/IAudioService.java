package com.brivitro.chat.adapter.video.api;

import provider.DataNetworkTypeHelper;

import videocall.VideoModel;

/**
 * 音视频通话service
 */
public interface IAudioService extends DataNetworkTypeHelper {

    /**
     * 获取通话Model
     */
    VideoModel getVideoModel();
}
