/*
 * Logs picker errors at error level. A max-count error includes the limit given at construction, a
 * video-playback error gets its own message, and any other type is logged by name.
 */
package com.brivitro.framework.zrn.modules;

import com.brivitro.framework.photo.type.ErrorType;
import com.brivitro.framework.zrn.ZRNLogger;

import picker.SelectErrorListener;

public class SelectErrorCallback implements SelectErrorListener {

    private int maxCount;

    public SelectErrorCallback(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public boolean onError(ErrorType errorType) {
        if (errorType == ErrorType.MAX_COUNT) {
            ZRNLogger.logError("你最多只能选择" + maxCount + "个图片或视频");
        } else if (errorType == ErrorType.VIDEO_PLAY) {
            ZRNLogger.logError("视频播放异常");
        } else {
            ZRNLogger.logError("异常问题：" + errorType);
        }
        // Returns false for every error type after logging it.
        return false;
    }
}
