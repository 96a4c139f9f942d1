/*
 * Callback contract for general capture. On success it receives a map of image strings keyed by
 * names such as IMAGE_KEY_BEST_IMAGE. On failure it receives an error code, a message and one of
 * five failure categories.
 */
package com.baidu.idl.face.platform;

import java.util.HashMap;

/**
 * 采集 - 回调
 */
public interface IDetectOfCallback {

    /**
     * 最优图键
     */
    public static final String IMAGE_KEY_BEST_IMAGE = "bestImage";

    /**
     * 采集失败
     */
    public enum DetectFailedType {
        LaunchParamError,
        LaunchError,
        CameraError,
        TimeoutError,
        Quit
    }

    /**
     * 采集成功
     */
    public void onDetectSuccess(HashMap<String, String> imageList);

    /**
     * 采集失败
     */
    public void onDetectFailed(int errCode, String errMsg, DetectFailedType failedType);
}
