/*
 * Routes page lifecycle steps to one listener per window object. Each public step method logs and
 * dispatches its event name. viewWillDismiss, after its own dispatch, unregisters the window, so
 * later steps for it are only logged.
 */
package com.brivitro.framework.zmas.window.api.manager;

import com.brivitro.framework.zmas.window.ZMASWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * Page lifecycle of a window (a web view or a React Native page) for the window APIs: each step
 * goes to the listener registered for that window.
 */
public final class ZMASWindowLifeCycle {
    public interface Listener {
        void onLifeCycle(Object window, String event);
    }

    /**
     * Keyed by window; adding for a window that already has a listener replaces it.
     */
    private static final Map<Object, Listener> LISTENERS = new HashMap<>();

    private ZMASWindowLifeCycle() {
    }

    public static synchronized void addListener(Object window, Listener listener) {
        LISTENERS.put(window, listener);
    }

    public static synchronized void removeListener(Object window) {
        LISTENERS.remove(window);
    }

    private static void dispatch(Object window, String event) {
        ZMASWindow.logger.debug("ZMASWindowLifeCycle " + event + " " + window);
        Listener listener;
        // Same lock as the synchronized static methods; the listener is called after the lock is
        // released.
        synchronized (ZMASWindowLifeCycle.class) {
            listener = LISTENERS.get(window);
        }
        if (listener != null) {
            listener.onLifeCycle(window, event);
        }
    }

    public static void viewWillAppear(Object window) {
        dispatch(window, "viewWillAppear");
    }

    public static void viewDidAppear(Object window) {
        dispatch(window, "viewDidAppear");
    }

    public static void viewWillDisappear(Object window) {
        dispatch(window, "viewWillDisappear");
    }

    public static void viewDidDisappear(Object window) {
        dispatch(window, "viewDidDisappear");
    }

    public static void viewWillDismiss(Object window) {
        dispatch(window, "viewWillDismiss");
        // Removal comes after dispatch so the listener still receives viewWillDismiss.
        removeListener(window);
    }
}
