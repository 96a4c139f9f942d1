/*
 * Always yields a FakeAutoFocusManager whatever the focus mode, so no focus is ever requested and
 * a registered callback fires at once.
 */
package com.baidu.idl.face.platform.camera.focus.factory;

import android.content.Context;
import android.hardware.Camera;

import com.baidu.idl.face.platform.camera.focus.manager.FakeAutoFocusManager;
import com.baidu.idl.face.platform.camera.focus.manager.IAutoFocusManager;

/**
 * 自动对焦假管理器 工厂类
 */
public class FakeAutoFocusManagerFactory extends AutoFocusManagerFactory {

    @Override
    public IAutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        return new FakeAutoFocusManager(context, camera);
    }
}
