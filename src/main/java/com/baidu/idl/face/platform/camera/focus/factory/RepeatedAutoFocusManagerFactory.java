/*
 * Keeps the base factory's choice for continuous focus modes and otherwise falls back to
 * AutoFocusManager, so the result is never null.
 */
package com.baidu.idl.face.platform.camera.focus.factory;

import android.content.Context;
import android.hardware.Camera;

import com.baidu.idl.face.platform.camera.focus.manager.AutoFocusManager;
import com.baidu.idl.face.platform.camera.focus.manager.IAutoFocusManager;

/**
 * 自动聚焦 工厂类
 */
public class RepeatedAutoFocusManagerFactory extends AutoFocusManagerFactory {

    @Override
    public IAutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        IAutoFocusManager autoFocusManager = super.createAutoFocusManager(context, camera);
        // Null means the mode was not continuous or the camera data was missing.
        if (autoFocusManager == null) {
            autoFocusManager = new AutoFocusManager(context, camera);
        }

        return autoFocusManager;
    }
}
