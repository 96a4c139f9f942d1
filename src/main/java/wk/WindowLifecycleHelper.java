/*
 * Registers itself on the React context when constructed. It then turns each host resume, pause
 * and destroy into ZMASWindowLifeCycle calls, passing that context as the window.
 */
package wk;

import com.brivitro.framework.zmas.window.api.manager.ZMASWindowLifeCycle;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;

/**
 * Passes a React Native page's host lifecycle on as window lifecycle (the React context is the
 * window).
 */
public final class WindowLifecycleHelper implements LifecycleEventListener {
    private final ReactContext reactContext;

    public WindowLifecycleHelper(ReactContext reactContext) {
        this.reactContext = reactContext;
        // Because registration happens here, creating the object is enough to start forwarding
        // events. It stays registered until onHostDestroy.
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        ZMASWindowLifeCycle.viewWillAppear(reactContext);
        // Will-appear is always sent before did-appear, and both fire together on resume.
        ZMASWindowLifeCycle.viewDidAppear(reactContext);
    }

    @Override
    public void onHostPause() {
        ZMASWindowLifeCycle.viewWillDisappear(reactContext);
        ZMASWindowLifeCycle.viewDidDisappear(reactContext);
    }

    @Override
    public void onHostDestroy() {
        // Destroy sends only the dismiss event and then unregisters, so any later host events on
        // this context no longer reach the window.
        ZMASWindowLifeCycle.viewWillDismiss(reactContext);
        reactContext.removeLifecycleEventListener(this);
    }
}
