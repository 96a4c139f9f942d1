/*
 * Drives autofocus from accelerometer motion. start registers for sensor events and requests a
 * first focus; onAutoFocus marks the pending focus finished and forwards the result to the client
 * callback; onSensorChanged issues a new focus once the previous one has finished and either the
 * device moved or three seconds passed. All of this happens only when the base class allows
 * autofocus. Shared state is guarded by synchronized methods, and stop cancels focusing and ends
 * sensor delivery.
 */
package com.baidu.idl.face.platform.camera.focus.manager;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器 AutoFocus
 */
public class SensorDrivenAutoFocusManager extends AbstractAutoFocusManager
        implements SensorEventListener {

    /**
     * Hides the parent's TAG and DEBUG within this class.
     */
    public static final String TAG = "SensorDrivenAutoFocusManager";

    public static final boolean DEBUG = false;

    /**
     * Minimum milliseconds between focus requests without motion; after this gap a sensor event
     * alone triggers a refocus.
     */
    private static final int FOCUS_INTERVAL_TIME = 3000;

    /**
     * Client callbacks are forwarded at most once per 1.5 seconds; extra results are dropped.
     */
    private static final int FOCUSCALLBACK_INTERVAL_TIME = 1500;

    /**
     * Per-axis change between consecutive accelerometer readings that counts as movement.
     */
    private static final double FOCUS_MOVE_DELTA = 0.5;

    /**
     * True once the last requested focus has finished or been cancelled; the sensor path waits for
     * it before starting another.
     */
    private boolean mAutoFocus = false;

    private SensorManager mSensorManager;

    private Sensor mAccelermeter;

    private boolean mInitialized = false;

    private float mLastX, mLastY, mLastZ;

    private long mLastFocusTime;

    private long mLastCallbackTime;

    private boolean active;

    private Camera.AutoFocusCallback mCallback;

    /**
     * Calls start right away, so a constructed manager is already running when autofocus is
     * allowed.
     */
    public SensorDrivenAutoFocusManager(Context context, Camera camera) {
        super(context, camera);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mAccelermeter = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        start();
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        if (active) {
            if ((mCallback != null)
                    && (System.currentTimeMillis() - mLastCallbackTime > FOCUSCALLBACK_INTERVAL_TIME)) {
                mCallback.onAutoFocus(success, theCamera);
                mLastCallbackTime = System.currentTimeMillis();
            }
            // 自动对焦结束
            mAutoFocus = true;
        }
    }

    @Override
    public synchronized void start() {
        if (isUseAutoFocus()) {
            active = true;
            try {
                mSensorManager.registerListener(this, mAccelermeter,
                        SensorManager.SENSOR_DELAY_NORMAL);

                // 开始自动对焦
                if ((System.currentTimeMillis() - mLastFocusTime) > FOCUS_INTERVAL_TIME) {
                    mCamera.autoFocus(this);
                    mLastFocusTime = System.currentTimeMillis();
                }
            } catch (RuntimeException re) {
                // 自动对焦被拒绝
            }
        }
    }

    @Override
    public synchronized void stop() {
        if (isUseAutoFocus()) {
            try {
                mSensorManager.unregisterListener(this);
                mCamera.cancelAutoFocus();
                // 取消后没有进行中的对焦，允许重新启动后由传感器触发对焦
                mAutoFocus = true;
            } catch (RuntimeException re) {
                // 自动对焦被拒绝
            }
        }
        // Cleared even when autofocus is unused, so late focus results are not forwarded.
        active = false;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // The first event seeds the last values, giving zero deltas so it cannot count as
        // movement.
        if (!mInitialized) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            mInitialized = true;
        }
        float deltaX = Math.abs(mLastX - x);
        float deltaY = Math.abs(mLastY - y);
        float deltaZ = Math.abs(mLastZ - z);
        boolean focusLock = false;
        if ((System.currentTimeMillis() - mLastFocusTime) > FOCUS_INTERVAL_TIME) {
            focusLock = true;
        }
        // For example, a last y of 9.8 and a new y of 9.1 give deltaY 0.7 > 0.5, so focus fires
        // even inside the interval.
        if ((deltaX > FOCUS_MOVE_DELTA) || (deltaY > FOCUS_MOVE_DELTA) || (deltaZ > FOCUS_MOVE_DELTA)) {
            focusLock = true;
        }

        if (active && mAutoFocus && focusLock) {
            mAutoFocus = false;
            try {
                mCamera.cancelAutoFocus();
                mCamera.autoFocus(this);
                mLastFocusTime = System.currentTimeMillis();
            } catch (RuntimeException re) {
                // 自动对焦被拒绝
            }
        }

        mLastX = x;
        mLastY = y;
        mLastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public synchronized void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void releaseCallback() {
        if (mCallback != null) {
            mCallback = null;
        }
    }
}
