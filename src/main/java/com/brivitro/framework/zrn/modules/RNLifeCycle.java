/*
 * Lets JavaScript opt into view lifecycle events and forwards only those back to it. Each of the
 * four bridge methods adds its event name to mAcceptEvents once, and dispatchEvent sends an event
 * through EventDispatcher only if its name was added. The constructor registers an
 * RNLifeCycleListener, given this module, for the React context's lifecycle events. The code has
 * no way to remove a name, so opting in lasts for the module's lifetime.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.brivitro.framework.zrn.EventDispatcher;
import com.brivitro.framework.zrn.ZRNLogger;

import java.util.ArrayList;
import java.util.List;

public class RNLifeCycle extends LegoRNJavaModule {

    public RNLifeCycle(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(new RNLifeCycleListener(this));
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNLifeCycle";
    }

    public static final String viewWillAppearEvent = "viewWillAppear";
    public static final String viewDidAppearEvent = "viewDidAppear";
    public static final String viewWillDisappearEvent = "viewWillDisappear";
    public static final String viewDidDisappearEvent = "viewDidDisappear";

    /**
     * Event names JavaScript has subscribed to, kept free of duplicates by addEvent.
     */
    private final List<String> mAcceptEvents = new ArrayList<>();

    @ReactMethod
    public void viewWillAppear() {
        ZRNLogger.log("RNLifeCycle, viewWillAppear");
        addEvent(RNLifeCycle.viewWillAppearEvent);
    }

    @ReactMethod
    public void viewDidAppear() {
        ZRNLogger.log("RNLifeCycle, viewDidAppear");
        addEvent(RNLifeCycle.viewDidAppearEvent);
    }

    @ReactMethod
    public void viewWillDisappear() {
        ZRNLogger.log("RNLifeCycle, viewWillDisappear");
        addEvent(RNLifeCycle.viewWillDisappearEvent);
    }

    @ReactMethod
    public void viewDidDisappear() {
        ZRNLogger.log("RNLifeCycle, viewDidDisappear");
        addEvent(RNLifeCycle.viewDidDisappearEvent);
    }

    private void addEvent(@NonNull String event) {
        if (!mAcceptEvents.contains(event)) {
            mAcceptEvents.add(event);
        }
    }

    /**
     * Package-private and final; an unsubscribed name is dropped silently, and subscribed ones are
     * sent with a null payload.
     */
    final void dispatchEvent(@NonNull String eventName) {
        if (mAcceptEvents.contains(eventName)) {
            ZRNLogger.log("RNLifeCycle, dispatchEvent eventName=" + eventName);
            EventDispatcher.INSTANCE.dispatch(getReactApplicationContext(), eventName, null);
        }
    }
}
