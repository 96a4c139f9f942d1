/*
 * Callback contract for recognition screens. Success hands back a FaceUserModel. Failure adds
 * permission, network and server categories to the launch and camera errors.
 */
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.FaceUserModel;

/**
 * 识别 - 回调（不推荐）
 */
@Deprecated
public interface IRecognitionOfCallback {
    /**
     * 识别失败
     */
    public enum RecognitionFailedType {
        LaunchParamError,
        LaunchError,
        PermissionsError,
        CameraError,
        NetworkError,
        ServerError,
        RecognitionError
    }

    /**
     * 识别成功
     */
    public void onRecognitionSuccess(FaceUserModel faceUserModel);

    /**
     * 识别失败
     */
    public void onRecognitionFailed(int errCode, String errMsg, RecognitionFailedType failedType);

}
