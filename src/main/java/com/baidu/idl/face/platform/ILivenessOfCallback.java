/*
 * Callback contract for liveness capture. On success it receives an image map with the best image
 * and images keyed per liveness action. On failure it receives a code, a message and one of five
 * categories, which mirror the general capture failures.
 */
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.FaceLivenessType;

import java.util.HashMap;

/**
 * 活体采集 - 回调
 */
public interface ILivenessOfCallback {
    /**
     * 最优图键
     */
    public static final String IMAGE_KEY_BEST_IMAGE = "bestImage";
    /**
     * Action keys are the FaceLivenessType constant names, so a map key can be turned back into
     * the enum with FaceLivenessType.valueOf, for example "Eye".
     */
    public static final String IMAGE_KEY_LIVENESS_EYE = FaceLivenessType.Eye.name();
    public static final String IMAGE_KEY_LIVENESS_MOUTH = FaceLivenessType.Mouth.name();
    public static final String IMAGE_KEY_LIVENESS_HEADLEFT = FaceLivenessType.HeadLeft.name();
    public static final String IMAGE_KEY_LIVENESS_HEADRIGHT = FaceLivenessType.HeadRight.name();
    public static final String IMAGE_KEY_LIVENESS_HEAD_UP = FaceLivenessType.HeadUp.name();
    public static final String IMAGE_KEY_LIVENESS_HEAD_DOWN = FaceLivenessType.HeadDown.name();

    /**
     * 采集失败
     */
    public enum LivenessFailedType {
        LaunchParamError,
        LaunchError,
        CameraError,
        TimeoutError,
        Quit
    }

    /**
     * 采集成功
     */
    public void onLivenessSuccess(HashMap<String, String> imageList);

    /**
     * 采集失败
     */
    public void onLivenessFailed(int errCode, String errMsg, LivenessFailedType failedType);

}
