/*
 * Static front for the window SDK: init, the work queue and the camera adapter are all forwarded
 * to the ZMASWindowManager singleton, while open container activities are tracked here in a weak
 * map.
 */
package com.brivitro.framework.zmas.window;

import android.app.Application;

import android.app.Activity;

import com.brivitro.framework.zmas.window.camera.ZMASWindowCameraAdapter;
import com.brivitro.framework.zmas.window.container.ContainerCallback;
import com.brivitro.framework.zmas.window.log.IWindowLogger;
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager;

import java.util.Map;
import java.util.WeakHashMap;

import ye.WorkQueueUtil;

/**
 * Entry of the mini-app window SDK for the app and the API classes.
 */
public final class ZMASWindow {
    /**
     * Copied from ZMASWindowManager.logger once, when this class initializes; replacing either
     * field later does not update the other.
     */
    public static IWindowLogger logger = ZMASWindowManager.logger;

    /**
     * Weak keys let an activity that is no longer referenced drop out without removeContainer.
     * WeakHashMap is not thread-safe, so both accessors lock the class.
     */
    private static final Map<Activity, ContainerCallback> containers = new WeakHashMap<>();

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

    /** A container page is open (until removeContainer, or until it is gone). */
    public static synchronized void registerContainer(Activity activity, ContainerCallback callback) {
        // Registering the same activity again replaces its callback.
        containers.put(activity, callback);
    }

    public static synchronized void removeContainer(Activity activity) {
        containers.remove(activity);
    }
}
