/*
 * Keeps the base factory's choice for continuous focus modes and otherwise builds a
 * SensorDrivenAutoFocusManager, which refocuses when the accelerometer reports movement.
 */
package com.baidu.idl.face.platform.camera.focus.factory;

import android.content.Context;
import android.hardware.Camera;

import com.baidu.idl.face.platform.camera.focus.manager.IAutoFocusManager;
import com.baidu.idl.face.platform.camera.focus.manager.SensorDrivenAutoFocusManager;

/**
 * 传感器 AutoFocus 工厂类
 */
public class SensorDrivenAutoFocusManagerFactory extends AutoFocusManagerFactory {

    @Override
    public IAutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        IAutoFocusManager autoFocusManager = super.createAutoFocusManager(context, camera);
        // Reached for null camera data, an empty mode, or any non-continuous mode such as auto or
        // macro.
        if (autoFocusManager == null) {
            autoFocusManager = new SensorDrivenAutoFocusManager(context, camera);
        }

        return autoFocusManager;
    }
}
