/*
 * Process-wide hub for the window APIs. Every listener map is keyed by an owner object, so one
 * owner holds at most one listener of each kind (per event name for notifications), and adding
 * again replaces it. The add and remove methods lock the instance. postNotify and onRouterCallBack
 * look listeners up under that lock but call them after leaving it, so a listener can add or
 * remove listeners from inside its callback.
 */
package com.brivitro.framework.zmas.window.api.manager;

import com.brivitro.framework.zmas.window.api.navigation.NavigationListener;
import com.brivitro.framework.zmas.window.api.network.ZMASWindowNetWorkAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the window APIs: notifications between pages and native screens, the
 * containers' listeners, router call-backs and the app's network adapter. Listeners are kept per
 * owner (a page or manager) and removed with it.
 */
public final class ZMASWindowApiManager {
    private static final ZMASWindowApiManager INSTANCE = new ZMASWindowApiManager();

    /**
     * Maps event name to owner to listener. The inner map is created on the first add for a name
     * and stays in place after its last owner is removed.
     */
    private final Map<String, Map<Object, NotifyListener>> notifyListeners = new HashMap<>();
    private final Map<Object, PostNotifyListener> postNotifyListeners = new HashMap<>();
    private final Map<Object, RouterCallBackListener> routerCallBackListeners = new HashMap<>();
    private final Map<Object, NavigationListener> navigationListeners = new HashMap<>();
    /**
     * Read and written without the lock; null until the app sets one.
     */
    private ZMASWindowNetWorkAdapter netWorkAdapter;

    private ZMASWindowApiManager() {
    }

    public static ZMASWindowApiManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addNotifyListener(Object owner, String name, NotifyListener listener) {
        Map<Object, NotifyListener> listeners = notifyListeners.get(name);
        if (listeners == null) {
            listeners = new HashMap<>();
            notifyListeners.put(name, listeners);
        }
        listeners.put(owner, listener);
    }

    public synchronized void removeNotifyListener(Object owner, String name) {
        Map<Object, NotifyListener> listeners = notifyListeners.get(name);
        if (listeners != null) {
            listeners.remove(owner);
        }
    }

    public synchronized void addPostNotifyListener(Object owner, PostNotifyListener listener) {
        postNotifyListeners.put(owner, listener);
    }

    public synchronized void removePostNotifyListener(Object owner) {
        postNotifyListeners.remove(owner);
    }

    /**
     * Hands the notification to the listeners of that name and to every container.
     */
    public void postNotify(String name, Map<String, Object> data) {
        // Snapshots of the listeners are taken under the lock, so the maps can change during the
        // callbacks below without breaking the loops.
        List<NotifyListener> named = new ArrayList<>();
        List<PostNotifyListener> containers;
        synchronized (this) {
            Map<Object, NotifyListener> listeners = notifyListeners.get(name);
            if (listeners != null) {
                named.addAll(listeners.values());
            }
            containers = new ArrayList<>(postNotifyListeners.values());
        }
        // Named listeners run first, then every container, all on the posting thread and with the
        // same data map. Order within each group follows HashMap order, which is not fixed.
        // Example: two owners on "x" and three containers mean postNotify("x", d) makes five
        // calls.
        for (NotifyListener listener : named) {
            listener.onNotify(data);
        }
        for (PostNotifyListener listener : containers) {
            listener.onPostNotify(name, data);
        }
    }

    /** The navigation bar of a container page, for the page's navigation calls. */
    public synchronized void addNavigationListener(Object owner, NavigationListener listener) {
        navigationListeners.put(owner, listener);
    }

    public synchronized void removeNavigationListener(Object owner) {
        navigationListeners.remove(owner);
    }

    public synchronized void addRouterCallBackListener(Object owner, RouterCallBackListener listener) {
        routerCallBackListeners.put(owner, listener);
    }

    public synchronized void removeRouterCallBackListener(Object owner) {
        routerCallBackListeners.remove(owner);
    }

    /**
     * A page opened through the router answered the container owner.
     */
    public void onRouterCallBack(Object owner, Object result) {
        RouterCallBackListener listener;
        synchronized (this) {
            listener = routerCallBackListeners.get(owner);
        }
        // With no listener for this owner, the result is dropped.
        if (listener != null) {
            listener.onRouterCallBack(result);
        }
    }

    public ZMASWindowNetWorkAdapter getNetWorkAdapter() {
        return netWorkAdapter;
    }

    public void setNetWorkAdapter(ZMASWindowNetWorkAdapter netWorkAdapter) {
        this.netWorkAdapter = netWorkAdapter;
    }
}
