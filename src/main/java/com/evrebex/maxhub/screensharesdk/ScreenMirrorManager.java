/*
 * Screen-side MirrorManager whose mirroring state lives in the ScreenShare singleton, not in this
 * object. Encoder start and stop callbacks map onto starting and stopping MirrorService with the
 * ScreenShare context. onMirrorSuccess records SCREEN_MIRRORING before the inherited handling
 * runs. A resolution change stores the new server size in MirrorHelper before calling
 * applyMirrorChange.
 */
package com.evrebex.maxhub.screensharesdk;

import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorHelper;
import com.evrebex.maxhub.screensharesdk.mirror.MirrorService;

/**
 * 屏幕镜像管理：会议室设备要求开始编码时启动录屏服务，停止编码时停止
 */
public class ScreenMirrorManager extends MirrorManager {
    private static final String TAG = "ScreenMirrorManager";

    public ScreenMirrorManager() {
        init();
    }

    /**
     * 准备镜像（等待设备应答）与镜像中都算在镜像
     */
    @Override
    public boolean isMirroring() {
        ScreenShareStatus status = ScreenShare.getInstance().getStatus();
        return status == ScreenShareStatus.PREPARE_MIRROR || status == ScreenShareStatus.SCREEN_MIRRORING;
    }

    /**
     * Narrower than isMirroring: PREPARE_MIRROR counts as false here.
     */
    public boolean isScreenMirroring() {
        return ScreenShare.getInstance().getStatus() == ScreenShareStatus.SCREEN_MIRRORING;
    }

    @Override
    public void onMirrorSuccess() {
        // Set first, so anything super.onMirrorSuccess reads already sees SCREEN_MIRRORING.
        ScreenShare.getInstance().setStatus(ScreenShareStatus.SCREEN_MIRRORING);
        super.onMirrorSuccess();
    }

    public void destroyScreenMirror() {
        destroyMirror();
    }

    @Override
    public void onBufferCountFeedback(int bufferCount) {
        // Passes the count unchanged to the MirrorHelper singleton.
        MirrorHelper.getInstance().onBufferCountFeedback(bufferCount);
    }

    @Override
    public void onMirrorStartEncode() {
        RLog.i(TAG, "start encode");
        MirrorService.startMe(ScreenShare.getInstance().getContext());
    }

    @Override
    public void onMirrorStopEncode() {
        RLog.i(TAG, "stop encode");
        MirrorService.stopMe(ScreenShare.getInstance().getContext());
    }

    /**
     * 设备可显示的最大尺寸变化：记下后按新尺寸重启录屏
     */
    @Override
    public void onResolutionChange(int width, int height) {
        // These are static fields shared by every instance; they are written before
        // applyMirrorChange so that it works with the new size.
        MirrorHelper.serverWidth = width;
        MirrorHelper.serverHeight = height;
        applyMirrorChange();
    }
}
