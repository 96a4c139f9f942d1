/*
 * Playback states of a media cast: idle, playing, paused or ended.
 */
package com.evrebex.maxhub.screensharesdk.media;

/**
 * 媒体投屏的播放状态
 */
public enum MediaStatus {
    IDLE,
    PLAYING,
    PAUSE,
    END
}
