/*
 * States of a share session; ScreenMirrorManager treats both PREPARE_MIRROR and SCREEN_MIRRORING
 * as mirroring.
 */
package com.evrebex.maxhub.screensharesdk;

/**
 * 投屏状态
 */
public enum ScreenShareStatus {
    IDLE,
    CONNECTING,
    CONNECTED,
    PREPARE_MIRROR,
    SCREEN_MIRRORING
}
