/*
 * Carries one window call from the thread that posted it to the main thread. The constructor
 * captures the manager, the request bean, the result protocol and the context, and run hands all
 * four back to the manager's static dispatch.
 */
package com.brivitro.framework.zmas.window.manager;

import android.content.Context;

import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean;
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol;

/**
 * One async window call, posted by {@link ZMASWindowManager#call} and run on the main thread.
 */
final class WindowCallTask implements Runnable {
    private final ZMASWindowManager manager;
    private final ZMASWindowRequestBean request;
    private final ZMASCallProtocol<?> protocol;
    private final Context context;

    WindowCallTask(ZMASWindowManager manager, ZMASWindowRequestBean request, ZMASCallProtocol<?> protocol, Context context) {
        this.manager = manager;
        this.request = request;
        this.protocol = protocol;
        this.context = context;
    }

    @Override
    public void run() {
        // Dispatch is static, so the manager is passed along explicitly with the rest.
        ZMASWindowManager.dispatchCall(manager, request, protocol, context);
    }
}
