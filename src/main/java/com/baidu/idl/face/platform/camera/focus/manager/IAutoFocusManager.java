/*
 * Contract for focus managers; each one is itself the camera's AutoFocusCallback, so it can be
 * passed straight to Camera.autoFocus.
 */
package com.baidu.idl.face.platform.camera.focus.manager;

import android.hardware.Camera;

/**
 * 自动聚焦管理器接口
 */
public interface IAutoFocusManager extends Camera.AutoFocusCallback {

    void start();

    void stop();

    void setAutoFocusCallback(Camera.AutoFocusCallback callback);

    void releaseCallback();

    boolean isUseAutoFocus();
}
