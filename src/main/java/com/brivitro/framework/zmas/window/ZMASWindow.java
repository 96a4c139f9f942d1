package com.brivitro.framework.zmas.window;

import android.app.Application;

import com.brivitro.framework.zmas.window.camera.ZMASWindowCameraAdapter;
import com.brivitro.framework.zmas.window.log.IWindowLogger;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;

import ye.WorkQueueUtil;

/**
 * Entry of the mini-app window SDK for the app and the API classes.
 */
public final class ZMASWindow {
    public static IWindowLogger logger = ZMASWindowManager.logger;

    private ZMASWindow() {
    }

    public static boolean init(Application application) {
        return ZMASWindowManager.init(application);
    }

    public static WorkQueueUtil getWorkQueueUtil() {
        return ZMASWindowManager.getInstance().getWorkQueueUtil();
    }

    public static ZMASWindowCameraAdapter getZMASWindowCameraAdapter() {
        return ZMASWindowManager.getInstance().getZMASWindowCameraAdapter();
    }

    public static void setZMASWindowCameraAdapter(ZMASWindowCameraAdapter adapter) {
        ZMASWindowManager.getInstance().setZMASWindowCameraAdapter(adapter);
    }
}
