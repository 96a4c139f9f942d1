/*
 * No-op focus manager for cameras that need no explicit focus requests: start, stop and the focus
 * result do nothing, and a registered callback is told of success at once.
 */
package com.baidu.idl.face.platform.camera.focus.manager;

import android.content.Context;
import android.hardware.Camera;

/**
 * 自动对焦假管理器
 */
public class FakeAutoFocusManager extends AbstractAutoFocusManager {

    public FakeAutoFocusManager(Context context, Camera camera) {
        super(context, camera);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void start() {

    }

    @Override
    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        // A null callback is ignored.
        if (callback != null) {
            // 直接成功回调
            callback.onAutoFocus(true, mCamera);
        }
    }

    @Override
    public void releaseCallback() {

    }
}
