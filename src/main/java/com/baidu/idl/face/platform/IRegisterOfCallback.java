/*
 * Callback contract for the register screen. Success hands back a FaceUserModel. Failure reports a
 * code, a message and a category that includes permission, network and server errors.
 */
package com.baidu.idl.face.platform;

import com.baidu.idl.face.platform.model.FaceUserModel;

/**
 * 注册 - 回调（不推荐）
 */
@Deprecated
public interface IRegisterOfCallback {
    /**
     * 注册失败
     */
    public enum RegisterFailedType {
        LaunchParamError,
        LaunchError,
        PermissionsError,
        CameraError,
        NetworkError,
        ServerError,
        RegisterError
    }

    /**
     * 设置注册成功回调
     */
    public void onRegisterSuccess(FaceUserModel faceUserModel);

    /**
     * 设置注册失败回调
     */
    public void onRegisterFailed(int errCode, String errMsg, RegisterFailedType failedType);
}
