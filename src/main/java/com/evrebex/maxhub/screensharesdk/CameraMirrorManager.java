/*
 * MirrorManager variant that never reports mirroring; its encoder callbacks do nothing, and
 * destroyCameraMirror only delegates to the inherited destroyMirror.
 */
package com.evrebex.maxhub.screensharesdk;

/**
 * 摄像头镜像管理；SDK 中没有摄像头采集，不会处于镜像中，编码相关的回调无事可做
 */
public class CameraMirrorManager extends MirrorManager {

    @Override
    public boolean isMirroring() {
        return false;
    }

    public void destroyCameraMirror() {
        destroyMirror();
    }

    @Override
    public void onBufferCountFeedback(int bufferCount) {
    }

    @Override
    public void onMirrorStartEncode() {
    }

    @Override
    public void onMirrorStopEncode() {
    }

    @Override
    public void onResolutionChange(int width, int height) {
    }
}
