/*
 * Picks a focus manager from the camera's current focus mode. A continuous picture or video mode
 * gets a FakeAutoFocusManager, because the driver already refocuses on its own. Every other case
 * returns null, so subclasses can supply their own fallback.
 */
package com.baidu.idl.face.platform.camera.focus.factory;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;

import com.baidu.idl.face.platform.camera.focus.manager.FakeAutoFocusManager;
import com.baidu.idl.face.platform.camera.focus.manager.IAutoFocusManager;
import com.baidu.idl.face.platform.utils.APIUtils;

/**
 * 自动聚焦管理器工厂类
 */
public abstract class AutoFocusManagerFactory {

    /**
     * Returns null when the camera or its parameters are null or the focus mode is empty; mode
     * "auto", for example, matches neither branch and also yields null.
     */
    public IAutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        IAutoFocusManager autoFocusManager = null;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                String focusMode = parameters.getFocusMode();
                if (!TextUtils.isEmpty(focusMode)) {
                    if (APIUtils.hasICS()
                            && TextUtils
                            .equals(focusMode, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        autoFocusManager = new FakeAutoFocusManager(context, camera);
                    } else if (APIUtils.hasGingerbread()
                            && TextUtils
                            .equals(focusMode, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        autoFocusManager = new FakeAutoFocusManager(context, camera);
                    }
                }
            }
        }

        return autoFocusManager;
    }
}
