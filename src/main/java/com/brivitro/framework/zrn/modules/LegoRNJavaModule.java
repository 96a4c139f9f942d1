package com.brivitro.framework.zrn.modules;

import com.brivitro.framework.zrn.EventDispatcher;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.UiThreadUtil;

/**
 * Base of the container's native modules: keeps the React context and makes it known to the
 * {@link EventDispatcher}, so native events reach the page.
 */
public abstract class LegoRNJavaModule extends ReactContextBaseJavaModule {

    public LegoRNJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
        EventDispatcher.attach(reactContext);
    }

    public ReactApplicationContext getContext() {
        return getReactApplicationContext();
    }

    /** Runs the task on the main thread (at once when already there). */
    protected void runOnUiThread(Runnable task) {
        UiThreadUtil.runOnUiThread(task);
    }
}
