/*
 * Forwards host resume and pause to the RNLifeCycle module as pairs of events; host destroy sends
 * nothing.
 */
package com.brivitro.framework.zrn.modules;

import com.facebook.react.bridge.LifecycleEventListener;

/**
 * Turns the page host's resume/pause into the lifecycle events the page asked ZRNLifeCycle for.
 */
final class RNLifeCycleListener implements LifecycleEventListener {
    private final RNLifeCycle module;

    RNLifeCycleListener(RNLifeCycle module) {
        this.module = module;
    }

    @Override
    public void onHostResume() {
        // Will-appear goes before did-appear, and pause likewise sends will-disappear before
        // did-disappear.
        module.dispatchEvent(RNLifeCycle.viewWillAppearEvent);
        module.dispatchEvent(RNLifeCycle.viewDidAppearEvent);
    }

    @Override
    public void onHostPause() {
        module.dispatchEvent(RNLifeCycle.viewWillDisappearEvent);
        module.dispatchEvent(RNLifeCycle.viewDidDisappearEvent);
    }

    @Override
    public void onHostDestroy() {
    }
}
