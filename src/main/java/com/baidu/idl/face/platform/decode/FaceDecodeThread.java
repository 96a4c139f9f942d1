/*
 * A HandlerThread that starts itself in every constructor and then builds a FaceDecodeHandler on
 * its looper, so getHandler() is usable as soon as construction returns. quit() first clears that
 * handler's pending messages and callbacks, then stops the looper.
 */
package com.baidu.idl.face.platform.decode;

import android.os.Handler;
import android.os.HandlerThread;

@Deprecated
public class FaceDecodeThread extends HandlerThread {

    private FaceDecodeHandler mHandler;

    public FaceDecodeThread(String name) {
        super(name);
        // getLooper() returns null for a thread that has not started, so start() must come first;
        // getLooper() then waits until the looper exists.
        start();
        mHandler = new FaceDecodeHandler(getLooper());
    }

    public FaceDecodeThread(String name, Handler.Callback callback) {
        super(name);
        start();
        mHandler = new FaceDecodeHandler(getLooper(), callback);
    }

    public FaceDecodeThread(String name, int priority, Handler.Callback callback) {
        super(name, priority);
        start();
        mHandler = new FaceDecodeHandler(getLooper(), callback);
    }

    public FaceDecodeThread(String name, int priority) {
        super(name, priority);
        start();
        mHandler = new FaceDecodeHandler(getLooper());
    }

    public Handler getHandler() {
        return mHandler;
    }

    public boolean isThreadAlive() {
        if (mHandler != null && getLooper() != null && isAlive()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean quit() {
        if (mHandler != null) {
            // Pending frame requests are dropped before the looper stops, so none of them runs
            // during shutdown.
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }

}
