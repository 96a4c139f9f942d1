/*
 * Shared base for focus managers. It reads the camera's focus mode once at construction and
 * decides whether autofocus requests should be issued; subclasses check that decision through
 * isUseAutoFocus before calling into the camera.
 */
package com.baidu.idl.face.platform.camera.focus.manager;

import android.content.Context;
import android.hardware.Camera;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.camera.CameraAPI;
import com.baidu.idl.face.platform.log.FaceLog;

import java.util.ArrayList;
import java.util.Collection;

/**
 * AutoFocusManager详细信息
 */
public abstract class AbstractAutoFocusManager implements IAutoFocusManager {

    public static final String TAG = "AbstractAutoFocusManager";

    public static final boolean DEBUG = FaceEnvironment.isApkDebugable();

    /**
     * Only these modes need explicit autoFocus calls; continuous modes focus without them.
     */
    private static final Collection<String> FOCUS_MODES_CALLING_AF;

    static {
        FOCUS_MODES_CALLING_AF = new ArrayList<String>(2);
        FOCUS_MODES_CALLING_AF.add(Camera.Parameters.FOCUS_MODE_AUTO);
        FOCUS_MODES_CALLING_AF.add(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    boolean mUseAutoFocus;

    Camera mCamera;

    /**
     * The camera must be non-null, since its parameters are read here. The decision is fixed for
     * the manager's lifetime, so a later focus-mode change is not picked up.
     */
    public AbstractAutoFocusManager(Context context, Camera camera) {
        this.mCamera = camera;
        String currentFocusMode = mCamera.getParameters().getFocusMode();
        this.mUseAutoFocus =
                FOCUS_MODES_CALLING_AF.contains(currentFocusMode) && !CameraAPI.isFrontCamera();

        if (DEBUG) {
            FaceLog.i(TAG, "Current focus mode '" + currentFocusMode
                    + "'; use auto focus? " + mUseAutoFocus);
        }
    }

    @Override
    public boolean isUseAutoFocus() {
        return mUseAutoFocus;
    }
}
