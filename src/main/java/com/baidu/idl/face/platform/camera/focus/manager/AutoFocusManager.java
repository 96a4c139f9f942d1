/*
 * Repeats camera auto focus every two seconds between start and stop. start clears the stop flag
 * and focuses at once. Each focus result goes to the optional callback, and unless the manager has
 * been stopped, the next attempt is posted to a main-thread Handler after AUTO_FOCUS_INTERVAL_MS.
 * If autoFocus throws, the same delay is used for a retry. stop sets the flag, removes any pending
 * attempt and cancels focus.
 */
package com.baidu.idl.face.platform.camera.focus.manager;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * 定时重复对焦
 */
public class AutoFocusManager extends AbstractAutoFocusManager {

    private static final long AUTO_FOCUS_INTERVAL_MS = 2000L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Camera.AutoFocusCallback mCallback;
    /**
     * Starts true, so focus does nothing until start is called.
     */
    private boolean mStopped = true;

    private final Runnable mFocusTask = new Runnable() {
        @Override
        public void run() {
            focus();
        }
    };

    public AutoFocusManager(Context context, Camera camera) {
        super(context, camera);
    }

    @Override
    public void start() {
        mStopped = false;
        focus();
    }

    private void focus() {
        // mUseAutoFocus and mCamera come from the superclass. When this check returns early, no
        // retry is posted, so the loop ends.
        if (mStopped || !mUseAutoFocus || mCamera == null) {
            return;
        }
        try {
            mCamera.autoFocus(this);
        } catch (RuntimeException re) {
            // the camera is not previewing: try again later
            mHandler.postDelayed(mFocusTask, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (mCallback != null) {
            mCallback.onAutoFocus(success, camera);
        }
        if (!mStopped) {
            mHandler.postDelayed(mFocusTask, AUTO_FOCUS_INTERVAL_MS);
        }
    }

    @Override
    public void stop() {
        mStopped = true;
        mHandler.removeCallbacks(mFocusTask);
        if (mUseAutoFocus && mCamera != null) {
            try {
                mCamera.cancelAutoFocus();
            } catch (RuntimeException re) {
                // nothing to cancel
            }
        }
    }

    @Override
    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        mCallback = callback;
    }

    @Override
    public void releaseCallback() {
        mCallback = null;
    }
}
