/*
 * Runs all Android Camera work on one HandlerThread: each public synchronized method only packs
 * its arguments into a Message, and handleMessage sends it to a matching private method that
 * touches the camera on that thread. Results go back through MainThreadCameraCallback, which
 * reposts onResult and onException to the main looper, so callers get them on the main thread.
 * mCameraHardware, previewing and autoFocusManager are written only on the camera thread;
 * mCameraHardware is volatile because getters read it from other threads. A typical order is
 * openDriver (which also queues startPreview), then frame, focus, zoom, torch or picture requests,
 * then stopPreview and closeDriver, and finally release and releaseAllCallback.
 */
package com.baidu.idl.face.platform.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.camera.focus.factory.AutoFocusManagerFactory;
import com.baidu.idl.face.platform.camera.focus.manager.AutoFocusManager;
import com.baidu.idl.face.platform.camera.focus.manager.IAutoFocusManager;
import com.baidu.idl.face.platform.log.FaceLog;
import com.baidu.idl.face.platform.utils.APIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 相机操作引擎，所有相机操作都串行在相机线程中执行
 */
public final class CameraActionEngine implements Handler.Callback {

    private static final String TAG = "CameraActionEngine";

    /**
     * Gates the extra FaceLog output in the picture, focus and zoom paths.
     */
    private static final boolean DEBUG = FaceEnvironment.isApkDebugable();
    /**
     * 三星GT-S5830i需借助Camera.Parameters.getFlashMode()判断并设置闪光灯
     */
    private static final String SAMSUNGGTSPRODUCT = "GT-S5830i";


    /**
     * Values of Message.what for the camera handler; handleMessage switches on them, and each
     * public request method uses exactly one.
     */
    private static final int MSG_ORIENTATION_CHANGE = 0;
    private static final int MSG_OPEN_DRIVER = 1;
    private static final int MSG_SWITCH_CAMERA = 2;
    private static final int MSG_CLOSE_DRIVER = 3;

    private static final int MSG_START_PREVIEW = 4;
    private static final int MSG_STOP_PREVIEW = 5;
    private static final int MSG_SET_TORCH = 6;

    private static final int MSG_REQUEST_PREVIEW_FRAME = 7;

    private static final int MSG_TAKE_PICTURE = 8;
    private static final int MSG_IS_OPEN = 9;
    public static final int MSG_AUTO_FOCUS = 10;

    public static final int MSG_HAND_FOCUS = 11;

    public static final int MSG_FOCUS_ON_TOUCH = 12;
    public static final int MSG_ZOOM_CAMERA = 13;
    public static final int MSG_SET_ZOOM_VALUE = 14;

    /**
     * change default frame listener
     */
    private static final int MSG_REQUEST_SET_PREVIEW_CALLBACK = 15;

    // 这些机型不处理对焦
    private static final String[] BUILD_MODELS = new String[]{"Lenovo A390e"};

    /**
     * Milliseconds shared by two timers: how long the picture AutoFocus keeps retrying after
     * mCurSystemTime, and how long a touch focus waits before continuous focus restarts.
     */
    private static final int AUTOFOCUSTIME = 3000;

    /**
     * True between a successful camera startPreview and the next stopPreview; startPreviewInMsg,
     * the preview-callback setters and stopPreviewInMsg all check it so that a second start or
     * stop is skipped.
     */
    private boolean previewing = false;

    /**
     * Created anew on each preview start and dropped on each stop, so it is null whenever no
     * preview is running.
     */
    private IAutoFocusManager autoFocusManager;

    private CameraConfig configManager;
    private volatile Camera mCameraHardware;
    private OrientationEventListener mOrientationListener;

    private Handler mCameraHandler;
    private HandlerThread mCameraHandlerThread;
    private static final String HANDLER_THREAD_NAME = "CameraActionEngine";
    private static final int HANDLER_THREAD_QUIT_DELAY = 10000; // 10s
    /**
     * Main-looper handler used to deliver every callback and to schedule the camera thread's
     * delayed quit.
     */
    private Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread after release's delay; it quits the looper and clears the thread
     * field, which makes the null check keep a second run from quitting twice.
     */
    private Runnable sQuitRunnable = new Runnable() {
        public void run() {
            if (mCameraHandlerThread != null) {
                mCameraHandlerThread.quit();
                mCameraHandlerThread = null;
            }
        }
    };

    private Camera.AutoFocusCallback mScannerFocusCallback;

    private AutoFocusManagerFactory mAutoFocusManagerFactory;

    private AutoFocus mAutoFocus;

    /**
     * Set after configManager has read the first camera's parameters; switchCamera clears it so
     * the next open reads the new camera.
     */
    private boolean initialized;
    /**
     * Volatile because openDriverInMessage writes it on the camera thread while supportTorch() may
     * be read from any thread.
     */
    private volatile boolean supportTorch;

    private Context mContext;

    /**
     * Time passed in with takePicture; getIsContinueAutoFocus measures the retry window from it.
     */
    private long mCurSystemTime = 0;

    private CameraManagerException cameraException;

    private final CameraProvider mCameraProvider;

    public interface CameraProvider {
        Camera getCamera();
    }

    /**
     * Starts the camera thread at once, so every request method may post right after construction;
     * the orientation listener is created here but only enabled by openDriverInMessage.
     */
    public CameraActionEngine(Context context,
                              AutoFocusManagerFactory autoFocusManagerFactory,
                              final Camera.AutoFocusCallback focusCallback,
                              CameraProvider cameraProvider) {
        this.mContext = context;
        this.configManager = new CameraConfig(context);
        this.mCameraProvider = cameraProvider;

        mCameraHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
        mCameraHandlerThread.start();
        mCameraHandler = new Handler(mCameraHandlerThread.getLooper(), this);

        this.mAutoFocusManagerFactory = autoFocusManagerFactory;
        // The focus callback is wrapped so the camera's focus results reach the caller on the main
        // thread; with a null callback no wrapper exists and startPreviewInMsg sets none on the
        // focus manager.
        if (focusCallback != null) {
            mScannerFocusCallback = new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(final boolean success, final Camera camera) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            focusCallback.onAutoFocus(success, camera);
                        }
                    });
                }
            };
        }

        initOrientationListener();
    }

    /**
     * Dispatches on the camera thread. Codes without a case here, such as MSG_AUTO_FOCUS and
     * MSG_HAND_FOCUS, fall to default and return false, so the Handler treats them as not handled.
     */
    @Override
    public boolean handleMessage(Message message) {
        boolean messageHandled = true;
        switch (message.what) {
            case MSG_ORIENTATION_CHANGE:
                // 方向变化的计算在相机线程中完成，不占用主线程
                asyncOnOrientationChanged(message);
                break;
            case MSG_OPEN_DRIVER:
                openDriverInMessage(message);
                break;
            case MSG_SWITCH_CAMERA:
                switchCamera(message);
                break;
            case MSG_CLOSE_DRIVER:
                closeDriverInMessage(message);
                break;
            case MSG_START_PREVIEW:
                startPreviewInMsg(message);
                break;
            case MSG_STOP_PREVIEW:
                stopPreviewInMsg(message);
                break;
            case MSG_SET_TORCH:
                setTorch(message);
                break;
            case MSG_REQUEST_PREVIEW_FRAME:
                setOneShotPreviewCallbackInMessage(message);
                break;
            case MSG_TAKE_PICTURE:
                takePictureInMsg(message);
                break;
            case MSG_IS_OPEN:
                isOpen(message);
                break;
            case MSG_REQUEST_SET_PREVIEW_CALLBACK:
                setPreviewCallbackInMessage(message);
                break;
            case MSG_FOCUS_ON_TOUCH:
                focusOnTouchInMsg(message);
                break;
            case MSG_ZOOM_CAMERA:
                zoomCameraInMsg(message);
                break;
            case MSG_SET_ZOOM_VALUE:
                setZoomValueInMsg(message);
                break;
            default:
                messageHandled = false;
        }
        return messageHandled;
    }


    private void initOrientationListener() {
        // Sensor callbacks arrive on the main thread; they only forward the raw degrees in arg1 to
        // the camera thread, where the rotation maths runs.
        mOrientationListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                Message msg = mCameraHandler.obtainMessage(MSG_ORIENTATION_CHANGE);
                msg.arg1 = orientation;
                msg.sendToTarget();
            }
        };
    }

    private void asyncOnOrientationChanged(Message message) {

        int orientation = message.arg1;
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN || mCameraHardware == null) {
            return;
        }

        // Integer division rounds to the nearest multiple of 90: 100 gives (145/90)*90 = 90, and
        // 320 gives (365/90)*90 = 360, which the modulo below turns into 0.
        orientation = ((orientation + 45) / 90) * 90;

        int rotation = orientation % 360;

        // Example: a back camera with info.orientation 90 and device orientation 90 gives
        // (90+90)%360 = 180; a front camera with info.orientation 270 gives (270-90+360)%360 =
        // 180. If getCameraInfo throws, the plain rounded value is kept.
        if (APIUtils.hasGingerbread()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                // 前置相机与后置相机的旋转方向相反
                Camera.getCameraInfo(CameraAPI.getCameraId(), info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    rotation = (info.orientation - orientation + 360) % 360;
                } else {
                    rotation = (info.orientation + orientation) % 360;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Camera.Parameters params = null;
        String orientationValue = null;
        try {
            params = mCameraHardware.getParameters();
            orientationValue = params.get("rotation");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parameters are only written when the camera's stored "rotation" differs, so small tilts
        // that round to the same quarter turn cost no setParameters call.
        if (orientationValue != null && params != null) {
            int oldOrientation = Integer.parseInt(orientationValue);
            if (oldOrientation != rotation) {
                params.setRotation(rotation);
                try {
                    mCameraHardware.setParameters(params);
                } catch (RuntimeException exception) {
                    // 设置失败时暂停自动对焦后重试一次
                    if (autoFocusManager != null) {
                        autoFocusManager.stop();
                    }
                    try {
                        mCameraHardware.setParameters(params);
                    } catch (RuntimeException e) {
                        exception.printStackTrace();
                    }
                    if (autoFocusManager != null) {
                        autoFocusManager.start();
                    }
                }
            }
        }
    }

    /**
     * The caller's callback is wrapped before posting, so openDriverInMessage can report results
     * without caring which thread asked.
     */
    public synchronized void openDriver(CameraCallback callback, SurfaceHolder holder) {
        Message message = mCameraHandler.obtainMessage(MSG_OPEN_DRIVER);
        message.obj = new Object[]{new MainThreadCameraCallback(callback), holder};
        message.sendToTarget();
    }

    /**
     * Reuses an open camera and asks the provider only when none is held; a null from the provider
     * becomes an IOException that reaches callback.onException. The objects array must hold the
     * callback at index 0 and the SurfaceHolder at index 1.
     */
    private void openDriverInMessage(Message message) {
        Object[] objects = (Object[]) message.obj;
        SurfaceHolder holder = (SurfaceHolder) objects[1];
        CameraCallback callback = (CameraCallback) objects[0];
        try {
            Camera theCamera = mCameraHardware;
            if (theCamera == null) {
                theCamera = mCameraProvider.getCamera();
                if (theCamera == null) {
                    throw new IOException();
                }
                mCameraHardware = theCamera;
            }

            theCamera.setPreviewDisplay(holder);

            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(theCamera);
            }

            // The flattened snapshot is taken before the desired parameters are applied, so that
            // on rejection the camera can be put back to its state from before this call and then
            // given the safe-mode settings.
            Camera.Parameters parameters = theCamera.getParameters();
            String parametersFlattened = null;
            if (parameters != null) {
                parametersFlattened = parameters.flatten();
            }
            try {
                configManager.setDesiredCameraParameters(theCamera, false);
            } catch (RuntimeException re) {
                FaceLog.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
                FaceLog.i(TAG, "Resetting to saved camera params: " + parametersFlattened);

                // Reset:
                if (parametersFlattened != null) {
                    parameters = theCamera.getParameters();
                    parameters.unflatten(parametersFlattened);
                    try {
                        theCamera.setParameters(parameters);
                        configManager.setDesiredCameraParameters(theCamera, true);
                    } catch (RuntimeException re2) {
                        // Well, darn. Give up
                        FaceLog.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
                    }
                }
            }

            // Torch support needs both the device flash feature and a torch-capable flash mode on
            // this camera.
            supportTorch = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
                    && supportTorch(theCamera);

            if (mOrientationListener != null) {
                mOrientationListener.enable();
            }

            // startPreview posts a new message rather than starting at once, so the preview begins
            // on a later turn of the camera looper, after onResult(true) below has already been
            // sent.
            CameraAPI.setPreviewWidth(configManager.getCameraResolution().x);
            CameraAPI.setPreviewHeight(configManager.getCameraResolution().y);
            startPreview(null);

            callback.onResult(true);
        } catch (Exception e) {
            callback.onException(e);
        }
    }

    public synchronized void switchCamera(CameraCallback callback, SurfaceHolder holder) {
        Message message = mCameraHandler.obtainMessage(MSG_SWITCH_CAMERA);
        message.obj = new Object[]{new MainThreadCameraCallback(callback), holder};
        message.sendToTarget();

    }

    /**
     * 由于当前所有的操作都串行在相机handler中，所以无需加同步锁
     */
    private void switchCamera(Message message) {
        if (mCameraHardware != null) {
            // Null messages mean these inner steps report to no callback; only the reopen reports
            // to the caller's callback.
            stopPreviewInMsg(null);
            closeDriverInMessage(null);
            CameraAPI.switchCamera();
            initialized = false;
            openDriverInMessage(message);
        }
    }

    public boolean supportTorch() {
        return supportTorch;
    }

    /**
     * On the product named in SAMSUNGGTSPRODUCT any non-null flash mode counts as torch support;
     * elsewhere the supported flash modes list must contain a torch mode.
     */
    private boolean supportTorch(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        return TextUtils.equals(SAMSUNGGTSPRODUCT, Build.PRODUCT) ?
                parameters.getFlashMode() != null :
                checkSupportedMode(parameters.getSupportedFlashModes(), "torch");
    }

    /**
     * Matches by substring, so any mode string containing "torch" counts; a null or empty
     * collection gives false.
     */
    private static boolean checkSupportedMode(Collection<String> values, String mode) {
        boolean supported = false;
        if (values != null && !values.isEmpty()) {
            for (String value : values) {
                if (value.contains(mode)) {
                    supported = true;
                    break;
                }
            }
        }
        return supported;
    }

    public synchronized void isOpen(CameraCallback callback) {
        Message message = mCameraHandler.obtainMessage(MSG_IS_OPEN);
        message.obj = new MainThreadCameraCallback(callback);
        message.sendToTarget();
    }


    /**
     * 只要被引用，就认为打开
     */
    private void isOpen(Message message) {
        CameraCallback callback = (CameraCallback) message.obj;
        callback.onResult(mCameraHardware != null);
    }

    public synchronized void closeDriver(final CameraCallback cameraCallback) {
        Message message = mCameraHandler.obtainMessage(MSG_CLOSE_DRIVER, new MainThreadCameraCallback(cameraCallback));
        mCameraHandler.sendMessage(message);
    }

    /**
     * Stops preview first so the focus manager is released, then clears the preview callback and
     * releases the camera. The finally block drops the reference and clears previewing even if
     * stopping or release throws, so the next open always asks the provider for a new camera.
     */
    private void closeDriverInMessage(Message message) {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        stopPreviewInMsg(null);
        if (mCameraHardware != null) {
            try {
                mCameraHardware.setPreviewCallback(null);
                mCameraHardware.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mCameraHardware.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCameraHardware = null;
                previewing = false;
            }
        }
        // A null message comes from switchCamera, which reports through its own callback after
        // reopening.
        if (message != null) {
            ((CameraCallback) message.obj).onResult(true);
        }
    }

    public synchronized void startPreview(CameraCallback callback) {
        Message message = mCameraHandler.obtainMessage(MSG_START_PREVIEW, new MainThreadCameraCallback(callback));
        message.sendToTarget();
    }

    /**
     * Result is false without an error when there is no camera or preview is already running. Each
     * real start builds a new focus manager for the current camera, taken from the factory if one
     * was given.
     */
    private void startPreviewInMsg(Message message) {
        CameraCallback callback = null;
        if (message != null) {
            callback = (CameraCallback) message.obj;
        }
        Camera theCamera = mCameraHardware;
        boolean result = false;
        try {
            if (theCamera != null && !previewing) {
                theCamera.startPreview();
                previewing = true;
                autoFocusManager = createAutoFocusManager(mContext, mCameraHardware);
                if (mScannerFocusCallback != null) {
                    autoFocusManager.setAutoFocusCallback(mScannerFocusCallback);
                }
                result = true;
            }

            if (callback != null) {
                callback.onResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onException(e);
        }
    }

    /**
     * 有工厂时由工厂创建对焦管理器，否则使用默认的AutoFocusManager
     */
    private IAutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        return mAutoFocusManagerFactory != null ?
                mAutoFocusManagerFactory.createAutoFocusManager(context, camera) :
                new AutoFocusManager(context, camera);
    }

    public synchronized void stopPreview(CameraCallback callback) {
        Message message = mCameraHandler.obtainMessage(MSG_STOP_PREVIEW, new MainThreadCameraCallback(callback));
        message.sendToTarget();
    }

    /**
     * The focus manager is stopped and released before the camera preview stops, and is cleared
     * even when no preview was running; result is true only if a running preview was stopped.
     */
    private void stopPreviewInMsg(Message message) {
        CameraCallback callback = null;
        if (message != null) {
            callback = (CameraCallback) message.obj;
        }
        try {
            if (autoFocusManager != null) {
                autoFocusManager.stop();
                autoFocusManager.releaseCallback();
                autoFocusManager = null;
            }

            boolean result = false;
            if (mCameraHardware != null && previewing) {
                mCameraHardware.setOneShotPreviewCallback(null);
                mCameraHardware.stopPreview();
                previewing = false;
                result = true;
            }

            if (callback != null) callback.onResult(result);
        } catch (Exception e) {
            if (callback != null) callback.onException(e);
        }
    }

    /**
     * The boolean travels as arg1, 1 for on and 0 for off.
     */
    public synchronized void setTorch(boolean newSetting, CameraCallback callback) {
        Message message = mCameraHandler.obtainMessage(MSG_SET_TORCH);
        message.arg1 = newSetting ? 1 : 0;
        MainThreadCameraCallback mainThreadCallback = new MainThreadCameraCallback(callback);
        message.obj = mainThreadCallback;
        message.sendToTarget();
    }

    /**
     * On the product named in SAMSUNGGTSPRODUCT the flash mode is set directly; elsewhere
     * configManager changes the torch only when the wanted state differs from the current one,
     * with continuous focus paused around the change. onResult(true) is sent even when nothing
     * changed.
     */
    private void setTorch(Message message) {
        boolean newSetting = message.arg1 == 1;
        CameraCallback callback = (CameraCallback) message.obj;
        try {
            if (TextUtils.equals(SAMSUNGGTSPRODUCT, Build.PRODUCT)) {
                setFlashlightEnabled(newSetting);
            } else if (newSetting != configManager.getTorchState(mCameraHardware) && mCameraHardware != null) {
                if (autoFocusManager != null) {
                    autoFocusManager.stop();
                }
                configManager.setTorch(mCameraHardware, newSetting);
                if (autoFocusManager != null) {
                    autoFocusManager.start();
                }
            }
            callback.onResult(true);
        } catch (Exception e) {
            callback.onException(e);
        }
    }

    /**
     * request a single frame from preview.
     * If preview is not started, nothing is requested.
     *
     * @param callbackMessage its {@link Message#obj} is the {@link android.hardware.Camera.PreviewCallback}
     *                        set as one-shot preview callback
     */
    public synchronized void requestPreviewFrame(Message callbackMessage) {
        Message message = mCameraHandler.obtainMessage(MSG_REQUEST_PREVIEW_FRAME);
        message.obj = callbackMessage;
        message.sendToTarget();
    }


    /**
     * Same contract as requestPreviewFrame, except the callback stays set for every frame instead
     * of one.
     */
    public synchronized void setPreviewCallback(Message callbackMessage) {
        Message message = mCameraHandler.obtainMessage(MSG_REQUEST_SET_PREVIEW_CALLBACK);
        message.obj = callbackMessage;
        message.sendToTarget();
    }

    /**
     * The request is silently dropped unless preview is running; callbackMessage.obj must be a
     * Camera.PreviewCallback or the cast throws on the camera thread.
     */
    private void setOneShotPreviewCallbackInMessage(Message message) {
        Message callbackMessage = (Message) message.obj;
        Camera.PreviewCallback cb = (Camera.PreviewCallback) callbackMessage.obj;
        Camera theCamera = mCameraHardware;
        if (theCamera != null && previewing) {
            theCamera.setOneShotPreviewCallback(cb);
        }
    }

    private void setPreviewCallbackInMessage(Message message) {
        Message callbackMessage = (Message) message.obj;
        Camera.PreviewCallback cb = (Camera.PreviewCallback) callbackMessage.obj;
        Camera theCamera = mCameraHardware;
        if (theCamera != null && previewing) {
            theCamera.setPreviewCallback(cb);
        }
    }

    /**
     * 拍照
     *
     * @param jpegCallback 拍照结果回调
     */
    public synchronized void takePicture(Camera.PictureCallback jpegCallback, long systemtime) {
        // The time is boxed into the array and unboxed by takePictureInMsg.
        Message message = mCameraHandler.obtainMessage(MSG_TAKE_PICTURE);
        message.obj = new Object[]{jpegCallback, systemtime};
        message.sendToTarget();
    }

    /**
     * mCurSystemTime is recorded only when the focus manager says auto focus is in use; the
     * picture request itself is the same in either case. Failures go to the CameraManagerException
     * handler when one is set.
     */
    private void takePictureInMsg(Message message) {
        Camera.PictureCallback jpegCallback = (Camera.PictureCallback) ((Object[]) message.obj)[0];
        long systemtime = (long) ((Object[]) message.obj)[1];

        if (mCameraHardware != null) {
            try {
                if (autoFocusManager != null && autoFocusManager.isUseAutoFocus()) {
                    mCurSystemTime = systemtime;
                    mCameraHardware.takePicture(null, null, jpegCallback);
                } else {
                    mCameraHardware.takePicture(null, null, jpegCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (DEBUG) {
                    FaceLog.d(TAG, "takePicture Exception");
                }
                if (cameraException != null) {
                    cameraException.catchException(e);
                }
            }
        }
    }


    /**
     * 设置Camera Exception 句柄
     */
    public void setCameraException(CameraManagerException cameraException) {
        this.cameraException = cameraException;
    }

    /**
     * 当前机型是否在不处理对焦的列表中
     */
    private boolean isNotHandleAutoFocus() {
        boolean isNotHandle = false;
        for (String model : BUILD_MODELS) {
            if (TextUtils.equals(model, Build.MODEL)) {
                isNotHandle = true;
                break;
            }
        }
        return isNotHandle;
    }


    /**
     * 开始聚焦
     */
    private void setAutoFocus(Camera.PictureCallback jpegCallback) {
        if (mAutoFocus == null) {
            mAutoFocus = new AutoFocus(jpegCallback);
        }

        mCameraHardware.cancelAutoFocus();

        mCameraHardware.autoFocus(mAutoFocus);
    }


    /**
     * 判断是否需要继续聚焦操作
     */
    private boolean getIsContinueAutoFocus() {
        long timeout = System.currentTimeMillis() - mCurSystemTime;
        if (timeout < AUTOFOCUSTIME) {
            return true;
        }

        return false;
    }


    /**
     * 聚焦Callback
     */
    private class AutoFocus implements Camera.AutoFocusCallback {

        private Camera.PictureCallback mPictureCallback;

        public AutoFocus(Camera.PictureCallback jpegCallback) {
            mPictureCallback = jpegCallback;
        }

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (DEBUG) {
                FaceLog.w(TAG, "CameraActionEngine camera autofocus state is" + success);
            }

            try {
                if (success || !getIsContinueAutoFocus()) {
                    camera.takePicture(null, null, mPictureCallback);
                    camera.cancelAutoFocus();
                } else {
                    setAutoFocus(mPictureCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                camera.cancelAutoFocus();
                if (DEBUG) {
                    FaceLog.d(TAG, "takePicture Exception");
                }
            }
        }
    }

    // 通过设置闪光灯模式开关手电筒
    private void setFlashlightEnabled(boolean isEnable) {
        // Both branches write a fresh Parameters object back, so only the flash mode changes.
        Camera.Parameters parameter = mCameraHardware.getParameters();
        if (isEnable) {
            parameter = mCameraHardware.getParameters();
            parameter.setFlashMode("torch");
            mCameraHardware.setParameters(parameter);
        } else {
            parameter.setFlashMode("off");
            mCameraHardware.setParameters(parameter);
        }
    }

    /**
     * 延迟退出相机线程
     */
    public synchronized void release() {
        sMainHandler.postDelayed(sQuitRunnable, HANDLER_THREAD_QUIT_DELAY);
    }

    public interface CameraCallback {
        void onException(Exception e);

        void onResult(boolean success);
    }

    public interface ExistActivityCallback {
        void onExistActivity();
    }

    public interface CameraManagerException {

        /**
         * Camera handle exceptions
         */
        void catchException(Exception e);
    }

    /**
     * Same pattern as MainThreadCameraCallback, for ExistActivityCallback; a null wrapped callback
     * posts nothing.
     */
    class MainThreadExistCallback implements ExistActivityCallback {
        ExistActivityCallback mCallback;

        public MainThreadExistCallback(ExistActivityCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onExistActivity() {
            if (mCallback != null) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onExistActivity();
                    }
                });
            }
        }
    }

    /**
     * Wrapped in every public request, so handler code calls onResult or onException freely; the
     * real callback then runs on the main thread. A null wrapped callback makes both methods do
     * nothing.
     */
    class MainThreadCameraCallback implements CameraCallback {
        CameraCallback mCallback;

        public MainThreadCameraCallback(CameraCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onResult(final boolean result) {
            if (mCallback != null) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onResult(result);
                    }
                });
            }
        }

        @Override
        public void onException(final Exception e) {
            if (mCallback != null) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onException(e);
                    }
                });
            }
        }
    }

    /**
     * The Rect is passed as is; focusOnTouchInMsg maps it when the display is rotated 90 degrees.
     */
    public synchronized void focusOnTouch(Rect rect) {
        Message message = mCameraHandler.obtainMessage(MSG_FOCUS_ON_TOUCH);
        message.obj = new Object[]{rect,};
        message.sendToTarget();
    }

    /**
     * Runs on the camera thread, and it restarts continuous focus after a touch focus has finished.
     */
    Runnable startAutoFocus = new Runnable() {
        @Override
        public void run() {
            if (autoFocusManager != null) {
                autoFocusManager.start();
            }
        }
    };

    /**
     * With displayOrientation 90 the rect becomes (top, -right, bottom, -left): left 100, top 200,
     * right 300, bottom 400 gives left 200, top -300, right 400, bottom -100. Any other
     * orientation, or a null configManager, uses the rect unchanged.
     */
    private void focusOnTouchInMsg(Message message) {
        Rect rectTmp = (Rect) ((Object[]) message.obj)[0];
        Rect rect;
        if (configManager != null) {
            int displayOrientation = configManager.displayOrientation();
            if (displayOrientation == 90) {
                rect = new Rect(rectTmp.top, 1000 - (rectTmp.right + 1000),
                        rectTmp.bottom, 1000 - (rectTmp.left + 1000));
            } else {
                rect = rectTmp;
            }
        } else {
            rect = rectTmp;
        }
        if (mCameraHardware != null) {

            // Continuous focus is stopped so it cannot override the touch area; it restarts
            // AUTOFOCUSTIME after the focus result, or at once if setting the parameters fails.
            if (autoFocusManager != null) {
                autoFocusManager.stop();
            }

            try {

                Camera.Parameters focusParameters = mCameraHardware.getParameters();
                focusParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                // Focus and metering areas are set only when the camera reports it supports at
                // least one, each with weight 1000.
                if (focusParameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<>();
                    focusAreas.add(new Camera.Area(rect, 1000));
                    focusParameters.setFocusAreas(focusAreas);
                }

                if (focusParameters.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> meteringAreas = new ArrayList<>();
                    meteringAreas.add(new Camera.Area(rect, 1000));
                    focusParameters.setMeteringAreas(meteringAreas);
                }

                mCameraHardware.setParameters(focusParameters);
                mCameraHardware.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        mCameraHandler.removeCallbacks(startAutoFocus);
                        mCameraHandler.postDelayed(startAutoFocus, AUTOFOCUSTIME);
                    }
                });

            } catch (Exception e) {
                if (autoFocusManager != null) {
                    autoFocusManager.start();
                }
                if(DEBUG) {
                    Camera.Parameters focusParameters = mCameraHardware.getParameters();
                    List<Camera.Area> focusList = focusParameters.getFocusAreas();
                    Camera.Area tmpRect = (focusList != null && !focusList.isEmpty()) ? focusList.get(0) : null;

                    FaceLog.e(TAG, "CameraActionEngine focusOnTouch fail = " + (tmpRect != null ? tmpRect.rect.toString() + " wight = " + tmpRect.weight : "null") + " eee = " + e.toString() + " message = " + e.getMessage());
                }
            }
        }
    }

    public synchronized void zoomCamera(int zoomReta) {
        Message message = mCameraHandler.obtainMessage(MSG_ZOOM_CAMERA);
        message.obj = new Object[]{zoomReta,};
        message.sendToTarget();
    }

    /**
     * Moves the zoom by zoomReta steps of the 20-step scale. Example: maxZoom 99 gives stepFactor
     * (int)(4.95+0.5) = 5, so from 30 a zoomReta of 2 gives 40; maxZoom 5 gives 0, raised to 1.
     * The result is clamped to 0..maxZoom; with no camera the null access is caught.
     */
    private void zoomCameraInMsg(Message message) {
        int zoomReta = (int) ((Object[]) message.obj)[0];

        try {

            Camera.Parameters zoomParameters = mCameraHardware.getParameters();

            // 增加对硬件是否支持zoom的判断
            if (zoomParameters.isZoomSupported()) {
                int maxZoom = zoomParameters.getMaxZoom();

                int curZoom = zoomParameters.getZoom();

                // 每一档对应的硬件变焦步长，至少为1
                int stepFactor =  (int)((float) maxZoom / mCameraZoomMax + 0.5f) ;
                if (stepFactor < 1) {
                    stepFactor = 1;
                }

                int index = curZoom + zoomReta * stepFactor;
                if (index < 0) {
                    index = 0;
                }

                if (index > maxZoom) {
                    index = maxZoom;
                }

                zoomParameters.setZoom(index);
                mCameraHardware.setParameters(zoomParameters);
            }
        } catch (Exception e) {
            if (DEBUG) {
                FaceLog.e(TAG, "CameraActionEngine zoomCamera e = " + e);
            }
        }
    }

    //滑动调焦自己收到数字值之后调用下面的函数
    private float mCameraZoomMax = 20.0f;
    private int mCameraZoomValue = 0;

    public synchronized void setZoomValue(int value) {
        Message message = mCameraHandler.obtainMessage(MSG_SET_ZOOM_VALUE);
        message.obj = new Object[]{value,};
        message.sendToTarget();
    }

    /**
     * Example: value 10 with maxZoom 99 gives 10*4.95+0.5 = 50.0, so zoom 50 is set. The added 0.5
     * rounds on the int cast, and parameters are written only when the level changes.
     */
    private void setZoomValueInMsg(Message message) {
        int value = (int) ((Object[]) message.obj)[0];

        try {

            Camera.Parameters zoomParameters = mCameraHardware.getParameters();

            // 增加对硬件是否支持zoom的判断
            if (zoomParameters.isZoomSupported()) {
                int maxZoom = zoomParameters.getMaxZoom();

                // 将0到mCameraZoomMax的档位换算为硬件变焦值
                float zoom = value * ((float) maxZoom / mCameraZoomMax) + 0.5f;

                if (zoom < 0) {
                    zoom = 0;
                }

                if(zoom > maxZoom) {
                    zoom = maxZoom;
                }

                if (zoom != zoomParameters.getZoom()) {
                    zoomParameters.setZoom((int) zoom);
                    mCameraHardware.setParameters(zoomParameters);
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                FaceLog.e(TAG, "CameraActionEngine setZoomValueInMsg e = " + e);
            }
        }
    }

    /**
     * The inverse of setZoomValueInMsg, rounding to the nearest step: zoom 50 with maxZoom 99
     * gives 50/4.95 = 10.1, so 10, and remainder 0.5 is below half a step, so nothing is added.
     * The result is capped at 20, and 0 comes back with no camera or on any error.
     */
    public int getmCameraZoomValue() {
        if (mCameraHardware != null) {
            try {

                Camera.Parameters parameters = mCameraHardware.getParameters();
                if (parameters == null) {
                    return 0;
                }

                int zoomLevel = parameters.getZoom();
                int maxZoomLevel = parameters.getMaxZoom();

                float scaleFactor = (float) maxZoomLevel / mCameraZoomMax;

                // 四舍五入换算为档位值
                int zoomValue = (int) (zoomLevel / scaleFactor) + (zoomLevel % scaleFactor < scaleFactor / 2 ? 0 : 1);

                if (zoomValue > mCameraZoomMax) {
                    zoomValue = (int) mCameraZoomMax;
                }

                return zoomValue;
            } catch (RuntimeException rx) {
                rx.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Returns the live reference without going through the camera thread; it is null before open
     * and after close.
     */
    public Camera getCamera() {
        return mCameraHardware;
    }

    /**
     * Runs on the caller's thread, not the camera thread, and drops the config, focus callback,
     * orientation listener, exception handler and context.
     */
    public void releaseAllCallback() {
        if (configManager != null) {
            configManager.release();
            configManager = null;
        }

        if (mScannerFocusCallback != null) {
            mScannerFocusCallback = null;
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }

        if (cameraException != null) {
            cameraException = null;
        }

        if (mContext != null) {
            mContext = null;
        }
    }
}
