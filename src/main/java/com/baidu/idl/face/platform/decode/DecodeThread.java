/*
 * A thread that creates its own Looper and a DecodeHandler on it, and hands that handler to other
 * threads once it is ready. run() builds the handler and opens a one-shot latch that getHandler()
 * waits on. quit() stops the loop through that handler and then drops it.
 */
package com.baidu.idl.face.platform.decode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.log.FaceLog;

import java.util.concurrent.CountDownLatch;

/**
 * Decode thread.
 */
@Deprecated
final class DecodeThread extends Thread {

    public static final String TAG = "DecodeThread";
    public static final boolean DEBUG = FaceEnvironment.isApkDebugable();

    private DecodeHandler mHandler;
    private final CountDownLatch handlerInitLatch;

    DecodeThread() {
        if (DEBUG) {
            FaceLog.d(TAG, "new DecodeThread()");
        }
        this.setName("Face Decode Thread");
        handlerInitLatch = new CountDownLatch(1);
    }

    Handler getHandler() {
        try {
            // Blocks until run() has created the handler, so calling this before start() blocks
            // indefinitely. An interrupt is only logged, and null may then be returned; after
            // quit() this returns null at once.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            if (DEBUG) {
                FaceLog.e(TAG, "InterruptedException:", ie);
            }
        }
        return mHandler;
    }

    @Override
    public void run() {
        // init decode thread looper
        Looper.prepare();
        mHandler = new DecodeHandler();
        // Counted down only after mHandler is assigned, so callers released from getHandler() see
        // it set.
        handlerInitLatch.countDown();
        Looper.loop();
    }

    public void quit() {
        getHandler().getLooper().quit();
        mHandler = null;
    }

    public void recoveryRuning() {
        if (mHandler != null) {
            mHandler.recoveryRuning();
        }
    }
}
