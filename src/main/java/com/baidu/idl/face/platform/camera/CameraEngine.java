/*
 * Drives a legacy android.hardware.Camera from one background HandlerThread that is shared by
 * every CameraEngine instance. The public synchronized methods pack their arguments into Messages
 * for mCameraHandler, and handleMessage sends each one to a matching private *InMsg method that
 * touches the camera on that thread. Results go back through MainThreadCameraCallback, which
 * reposts them to the main looper. The camera thread's methods share mCamera, previewing,
 * initialized and autoFocusManager. The expected order is openDriver (which also queues a preview
 * start), then the frame, torch, focus, zoom and picture requests, then closeDriver, and finally
 * release, which lets the shared thread quit once no engine is left.
 */
package com.baidu.idl.face.platform.camera;

import android.content.Context;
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
import java.util.Iterator;
import java.util.List;

/**
 * As a Handler.Callback it receives every message posted to its own mCameraHandler. Messages run
 * one at a time on the shared looper, so the *InMsg methods never run at the same time for one
 * engine.
 */
public class CameraEngine implements Handler.Callback {
    /**
     * Milliseconds. getIsContinueAutoFocus uses it as the retry window, and focusOnTouchInMsg uses
     * it as the delay before continuous auto-focus restarts.
     */
    private static final int AUTOFOCUSTIME = 3000;
    public static final int DEGREE_180 = 180;
    public static final int DEGREE_270 = 270;
    public static final int DEGREE_30 = 30;
    public static final int DEGREE_360 = 360;
    public static final int DEGREE_45 = 45;
    public static final int DEGREE_60 = 60;
    public static final int DEGREE_90 = 90;
    private static final String HANDLER_THREAD_NAME = "CameraManagerThread";
    /**
     * Milliseconds that release waits on the main handler before quitting the shared thread, so an
     * engine created within that time can reuse the thread.
     */
    private static final int HANDLER_THREAD_QUIT_DELAY = 10000;
    /**
     * Message codes read by handleMessage. The public ones are visible to callers, but only the
     * codes with a case that returns true are acted on.
     */
    public static final int MSG_AUTO_FOCUS = 10;
    private static final int MSG_CLOSE_DRIVER = 3;
    public static final int MSG_FOCUS_ON_TOUCH = 12;
    public static final int MSG_HAND_FOCUS = 11;
    private static final int MSG_IS_OPEN = 9;
    private static final int MSG_OPEN_DRIVER = 1;
    private static final int MSG_ORIENTATION_CHANGE = 0;
    private static final int MSG_REQUEST_PREVIEW_FRAME = 7;
    public static final int MSG_SET_PREVIEW_CALLBACK = 15;
    private static final int MSG_SET_TORCH = 6;
    public static final int MSG_SET_ZOOM_VALUE = 14;
    private static final int MSG_START_PREVIEW = 4;
    private static final int MSG_STOP_PREVIEW = 5;
    private static final int MSG_SWITCH_CAMERA = 2;
    private static final int MSG_TAKE_PICTURE = 8;
    public static final int MSG_ZOOM_CAMERA = 13;
    public static final String TAG = "CameraEngine";
    /**
     * Created lazily by the first constructor and shared by all engines. sQuitRunnable sets it
     * back to null so the next constructor starts a new thread.
     */
    private static HandlerThread sHandlerThread;
    /**
     * Number of live engines, read and written only under the CameraEngine.class lock. release
     * decrements it and schedules the thread quit when it reaches zero.
     */
    private static int sEngineCount = 0;
    /**
     * Makes release idempotent, so each engine decrements sEngineCount at most once.
     */
    private boolean released;
    public static final boolean DEBUG = FaceEnvironment.isApkDebugable();
    /**
     * Exact Build.MODEL values matched by isNotHandleAutoFocus.
     */
    private static final String[] BUILD_MODELS = {"Lenovo A390e"};
    /**
     * Bound to the main looper. It delivers wrapped callbacks to the UI thread and schedules
     * sQuitRunnable.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread after the quit delay. It stops the shared looper and clears the
     * static reference, so a later constructor does not bind to a thread that has quit.
     */
    private static Runnable sQuitRunnable = new Runnable() {
        @Override
        public void run() {
            if (CameraEngine.sHandlerThread != null) {
                CameraEngine.sHandlerThread.quit();
                CameraEngine.sHandlerThread = null;
            }
        }
    };
    /**
     * Compared with Build.PRODUCT. On that product the torch is checked and switched through the
     * flash mode directly instead of through CameraConfig.
     */
    private static final String SAMSUNGGTSPRODUCT = "GT-S5830i";
    private IAutoFocusManager autoFocusManager;
    private CameraManagerException cameraManagerException;
    private CameraConfig configManager;
    private Context mContext;
    private Handler mCameraHandler;
    private AutoFocusManagerFactory mAutoFocusManagerFactory;
    private Camera.AutoFocusCallback mScannerFocusCallback;
    private boolean initialized;
    /**
     * One callback object is reused for both one-shot and repeating preview frames. Each request
     * swaps in its own target Message through setHandler.
     */
    private final CameraPreviewCallback previewCallback;
    private boolean setPreviewCallback;
    private boolean previewing;
    /**
     * Volatile because getCamera and getmCameraZoomValue read it on the caller's thread, while it
     * is written only on the camera thread.
     */
    private volatile Camera mCamera;
    /**
     * Volatile for the same reason: it is computed on the camera thread in openDriverInMessage and
     * read through supportTorch() from any thread.
     */
    private volatile boolean supportTorch;
    private AutoFocus mAutoFocus;
    /**
     * Time passed to takePicture when auto-focus is in use. getIsContinueAutoFocus measures the
     * retry window from it.
     */
    private long mCurSystemTime = 0;
    private int mCameraZoomValue = 0;
    /**
     * Number of user-facing zoom levels. The zoom methods spread the hardware range
     * 0..getMaxZoom() over this many levels.
     */
    private float mCameraZoomMax = 20.0f;
    private OrientationEventListener mOrientationListener;

    /**
     * Outcome of a queued operation. Callers pass it wrapped, so onResult or onException reaches
     * them on the main thread.
     */
    public interface CameraCallback {
        void onException(Exception exc);

        void onResult(boolean result);
    }

    /**
     * Receives the exception when takePictureInMsg fails on the camera thread.
     */
    public interface CameraManagerException {
        void catchException(Exception exc);
    }

    /**
     * Only ever wrapped by MainThreadExistCallback in this class.
     */
    public interface ExistActivityCallback {
        void onExistActivity();
    }

    /**
     * Builds the config and preview callback, then binds a new handler to the shared thread,
     * starting that thread if none exists. A non-null focusCallback is wrapped so its result is
     * reposted to the main thread. The orientation listener is created here but stays disabled
     * until openDriverInMessage enables it.
     */
    public CameraEngine(Context context, AutoFocusManagerFactory autoFactory, final Camera.AutoFocusCallback focusCallback) {
        this.mContext = context;
        this.configManager = new CameraConfig(this.mContext);
        this.previewCallback = new CameraPreviewCallback(this.configManager);
        if (sHandlerThread == null) {
            sHandlerThread = new HandlerThread(HANDLER_THREAD_NAME);
            sHandlerThread.start();
        } else {
            // The thread already exists but may have a quit pending from an earlier release.
            // Removing the pending runnable keeps the thread alive for this engine.
            sMainHandler.removeCallbacks(sQuitRunnable);
        }
        // Each engine has its own handler with itself as callback, but all of them share one
        // looper. As a result, messages from different engines are also handled one after another.
        this.mCameraHandler = new Handler(sHandlerThread.getLooper(), this);
        synchronized (CameraEngine.class) {
            sEngineCount++;
        }
        this.mAutoFocusManagerFactory = autoFactory;
        if (focusCallback != null) {
            // Used only once startPreviewInMsg creates an autofocus manager. It turns the camera
            // thread's focus result into a main-thread call to the caller's callback.
            this.mScannerFocusCallback = new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(final boolean success, final Camera camera) {
                    CameraEngine.sMainHandler.post(new Runnable() {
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
     * Returning true marks the message as handled. Returning false leaves it to Handler's own
     * handleMessage. Several private methods overload the public names but take a Message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // MSG_AUTO_FOCUS (10) and MSG_HAND_FOCUS (11) have no handler here and return false.
        switch (msg.what) {
            case MSG_ORIENTATION_CHANGE:
                asyncOnOrientationChanged(msg);
                return true;
            case MSG_OPEN_DRIVER:
                openDriverInMessage(msg);
                return true;
            case MSG_SWITCH_CAMERA:
                switchCamera(msg);
                return true;
            case MSG_CLOSE_DRIVER:
                closeDriverInMessage(msg);
                return true;
            case MSG_START_PREVIEW:
                startPreviewInMsg(msg);
                return true;
            case MSG_STOP_PREVIEW:
                stopPreviewInMsg(msg);
                return true;
            case MSG_SET_TORCH:
                setTorch(msg);
                return true;
            case MSG_REQUEST_PREVIEW_FRAME:
                requestPreviewFrameInMessage(msg);
                return true;
            case MSG_TAKE_PICTURE:
                takePictureInMsg(msg);
                return true;
            case MSG_IS_OPEN:
                isOpen(msg);
                return true;
            case MSG_AUTO_FOCUS:
            case MSG_HAND_FOCUS:
            default:
                return false;
            case MSG_FOCUS_ON_TOUCH:
                focusOnTouchInMsg(msg);
                return true;
            case MSG_ZOOM_CAMERA:
                zoomCameraInMsg(msg);
                return true;
            case MSG_SET_ZOOM_VALUE:
                setZoomValueInMsg(msg);
                return true;
            case MSG_SET_PREVIEW_CALLBACK:
                requestPreviewCallbackInMessage(msg);
                return true;
        }
    }

    /**
     * Forwards each raw sensor angle to the camera thread as MSG_ORIENTATION_CHANGE, so camera
     * parameters are changed only on that thread.
     */
    private void initOrientationListener() {
        this.mOrientationListener = new OrientationEventListener(this.mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                Message msg = CameraEngine.this.mCameraHandler.obtainMessage(MSG_ORIENTATION_CHANGE);
                msg.arg1 = orientation;
                msg.sendToTarget();
            }
        };
    }

    /**
     * Sets the JPEG rotation parameter to match the device's current orientation.
     */
    private void asyncOnOrientationChanged(Message msg) {
        int degree = msg.arg1;
        // OrientationEventListener reports -1 when the device is close to flat. Angles that arrive
        // after the camera closes are also dropped.
        if (-1 == degree || this.mCamera == null) {
            return;
        }
        // Rounds to the nearest multiple of 90. For example, 50 gives (95/90)*90 = 90, 44 gives 0,
        // and 350 gives 4*90 = 360, which the next line turns into 0.
        int roundedDegree = ((degree + DEGREE_45) / DEGREE_90) * DEGREE_90;
        int displayOrientation = roundedDegree % DEGREE_360;
        if (APIUtils.hasGingerbread()) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(CameraAPI.getCameraId(), cameraInfo);
                // Facing value 1 is the front camera, whose sensor angle is subtracted instead of
                // added. For example, a sensor angle of 270 with a rounded angle of 90 gives
                // (270-90+360)%360 = 180 for the front camera, while a back camera at 90 gives
                // 180. If getCameraInfo throws, the rounded angle is used as it is.
                if (cameraInfo.facing == 1) {
                    displayOrientation = ((cameraInfo.orientation - roundedDegree) + DEGREE_360) % DEGREE_360;
                } else {
                    displayOrientation = (cameraInfo.orientation + roundedDegree) % DEGREE_360;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Camera.Parameters params = null;
        String rotationStr = null;
        try {
            params = this.mCamera.getParameters();
            rotationStr = params.get("rotation");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Writes only when the parameters could be read and already hold a "rotation" key, and
        // only when the value changes, so the camera does not get repeated setParameters calls on
        // every sensor event.
        if (rotationStr != null && params != null) {
            int setRotation = Integer.parseInt(rotationStr);
            if (setRotation != displayOrientation) {
                params.setRotation(displayOrientation);
                try {
                    this.mCamera.setParameters(params);
                } catch (RuntimeException e) {
                    // Retry with autofocus paused
                    if (this.autoFocusManager != null) {
                        this.autoFocusManager.stop();
                    }
                    try {
                        this.mCamera.setParameters(params);
                    } catch (RuntimeException retryException) {
                        // If the retry also fails, the error is only printed. The autofocus
                        // manager is restarted whether or not the retry worked.
                        e.printStackTrace();
                    }
                    if (this.autoFocusManager != null) {
                        this.autoFocusManager.start();
                    }
                }
            }
        }
    }

    /**
     * Holder and callback travel together in msg.obj, at index 1 and index 0. A null callBack is
     * allowed because the wrapper ignores a null inner callback.
     */
    public synchronized void openDriver(CameraCallback callBack, SurfaceHolder holder) {
        Message msg = this.mCameraHandler.obtainMessage(MSG_OPEN_DRIVER);
        msg.obj = new Object[]{new MainThreadCameraCallback(callBack), holder};
        msg.sendToTarget();
    }

    /**
     * Opens the camera if needed, binds it to the surface, applies the desired parameters, then
     * queues a preview start. Any failure, including a null camera from CameraAPI.open (turned
     * into an IOException), is reported through onException.
     */
    private void openDriverInMessage(Message msg) {
        Object[] objects = (Object[]) msg.obj;
        SurfaceHolder holder = (SurfaceHolder) objects[1];
        CameraCallback callback = (CameraCallback) objects[0];
        try {
            // An already open camera is reused, so calling openDriver again with a new holder only
            // rebinds the preview surface.
            Camera theCamera = this.mCamera;
            if (theCamera == null) {
                theCamera = CameraAPI.open();
                if (theCamera == null) {
                    throw new IOException();
                }
                this.mCamera = theCamera;
            }
            theCamera.setPreviewDisplay(holder);
            // Default parameters are read into the config once per opened camera. switchCamera
            // clears the flag so the new camera's parameters are read.
            if (!this.initialized) {
                this.initialized = true;
                this.configManager.initFromCameraParameters(theCamera);
            }
            // A flattened snapshot of the current parameters, used to roll back if the desired
            // parameters are rejected.
            String savedParameters = null;
            Camera.Parameters parameters = theCamera.getParameters();
            if (parameters != null) {
                savedParameters = parameters.flatten();
            }
            try {
                this.configManager.setDesiredCameraParameters(theCamera, false);
            } catch (RuntimeException re) {
                FaceLog.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
                FaceLog.i(TAG, "Resetting to saved camera params: " + savedParameters);
                if (savedParameters != null) {
                    parameters = theCamera.getParameters();
                    parameters.unflatten(savedParameters);
                    try {
                        theCamera.setParameters(parameters);
                        this.configManager.setDesiredCameraParameters(theCamera, true);
                    } catch (RuntimeException e) {
                        FaceLog.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
                    }
                }
            }
            // Torch support needs both the system flash feature and a torch flash mode on this
            // camera.
            this.supportTorch = this.mContext.getPackageManager().hasSystemFeature("android.hardware.camera.flash") && supportTorch(theCamera);
            if (this.mOrientationListener != null) {
                this.mOrientationListener.enable();
            }
            // Publishes the chosen preview size so CameraAPI can provide it to other code.
            CameraAPI.setPreviewWidth(this.configManager.getCameraResolution().x);
            CameraAPI.setPreviewHeight(this.configManager.getCameraResolution().y);
            // This only queues MSG_START_PREVIEW behind the current message. The success callback
            // on the next line is therefore posted before the preview has actually started.
            startPreview(null);
            callback.onResult(true);
        } catch (Exception e) {
            callback.onException(e);
        }
    }

    /**
     * Same argument layout as openDriver, because switchCamera(Message) hands this message
     * straight to openDriverInMessage.
     */
    public synchronized void switchCamera(CameraCallback cameraCallback, SurfaceHolder surfaceHolder) {
        Message message = this.mCameraHandler.obtainMessage(MSG_SWITCH_CAMERA);
        message.obj = new Object[]{new MainThreadCameraCallback(cameraCallback), surfaceHolder};
        message.sendToTarget();
    }

    /**
     * Does nothing when no camera is open, and in that case the caller's callback is never called.
     * Otherwise it stops and closes the current camera without a close callback (message null),
     * switches the id in CameraAPI, and reopens on the same holder. The reopen reports the result
     * and re-enables orientation tracking.
     */
    private void switchCamera(Message message) {
        if (this.mCamera != null) {
            stopPreviewInMsg(null);
            closeDriverInMessage(null);
            CameraAPI.switchCamera();
            this.initialized = false;
            openDriverInMessage(message);
        }
    }

    /**
     * Holds the value computed by the last openDriverInMessage. It is false before the first open.
     */
    public boolean supportTorch() {
        return this.supportTorch;
    }

    private boolean supportTorch(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // On that product, torch support means only that the camera reports a non-null flash mode.
        if (TextUtils.equals(SAMSUNGGTSPRODUCT, Build.PRODUCT)) {
            return parameters.getFlashMode() != null;
        }
        return checkSupportedMode(parameters.getSupportedFlashModes(), "torch");
    }

    /**
     * Substring match: any entry that contains mode counts, so "torch" matches every mode name
     * that includes it. A null or empty collection gives false.
     */
    private static boolean checkSupportedMode(Collection<String> collection, String mode) {
        if (collection != null && !collection.isEmpty()) {
            for (String item : collection) {
                if (item.contains(mode)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public synchronized void isOpen(CameraCallback callBack) {
        Message msg = this.mCameraHandler.obtainMessage(MSG_IS_OPEN);
        msg.obj = new MainThreadCameraCallback(callBack);
        msg.sendToTarget();
    }

    /**
     * Runs on the camera thread, so the answer reflects every open and close queued before it.
     */
    private void isOpen(Message msg) {
        CameraCallback callback = (CameraCallback) msg.obj;
        callback.onResult(this.mCamera != null);
    }

    public synchronized void closeDriver(CameraCallback cameraCallback) {
        this.mCameraHandler.sendMessage(this.mCameraHandler.obtainMessage(MSG_CLOSE_DRIVER, new MainThreadCameraCallback(cameraCallback)));
    }

    /**
     * Called with a null message when used inside switchCamera, and then no callback is sent. The
     * orientation listener is disabled even when no camera is open.
     */
    private void closeDriverInMessage(Message message) {
        if (this.mOrientationListener != null) {
            this.mOrientationListener.disable();
        }
        if (this.mCamera != null) {
            // Stops the preview through the normal path first, so the autofocus manager is torn
            // down before the camera is released.
            stopPreviewInMsg(null);
            try {
                // This clears the repeating preview callback that requestPreviewCallbackInMessage
                // may have installed. stopPreviewInMsg clears only the one-shot callback.
                this.mCamera.setPreviewCallback(null);
                this.mCamera.stopPreview();
            } catch (Exception ne) {
                ne.printStackTrace();
            } finally {
                try {
                    this.mCamera.release();
                } catch (Exception ne2) {
                    ne2.printStackTrace();
                }
                this.mCamera = null;
                this.previewing = false;
            }
        }
        // The caller gets true even when no camera was open.
        if (message != null) {
            ((CameraCallback) message.obj).onResult(true);
        }
    }

    public synchronized void startPreview(CameraCallback callBack) {
        Message message = this.mCameraHandler.obtainMessage(MSG_START_PREVIEW, new MainThreadCameraCallback(callBack));
        message.sendToTarget();
    }

    /**
     * The message is null when called internally. The result is false if no camera is open or a
     * preview is already running, so a second start does nothing and creates no second autofocus
     * manager.
     */
    private void startPreviewInMsg(Message message) {
        CameraCallback callback = null;
        if (message != null) {
            callback = (CameraCallback) message.obj;
        }
        Camera theCamera = this.mCamera;
        boolean result = false;
        try {
            if (theCamera != null && !this.previewing) {
                theCamera.startPreview();
                this.previewing = true;
                // A new autofocus manager is created for each preview start. stopPreviewInMsg
                // stops it and drops it, so it lives only while previewing is true.
                this.autoFocusManager = createAutoFocusManager(this.mContext, this.mCamera);
                if (this.mScannerFocusCallback != null) {
                    this.autoFocusManager.setAutoFocusCallback(this.mScannerFocusCallback);
                }
                result = true;
            }
            if (callback != null) {
                callback.onResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onException(e);
            }
        }
    }

    /**
     * A factory passed to the constructor takes priority. Without one, the default
     * AutoFocusManager is used.
     */
    private IAutoFocusManager createAutoFocusManager(Context context, Camera camera) {
        if (this.mAutoFocusManagerFactory != null) {
            return this.mAutoFocusManagerFactory.createAutoFocusManager(context, camera);
        }
        return new AutoFocusManager(context, camera);
    }

    public synchronized void stopPreview(CameraCallback callBack) {
        Message message = this.mCameraHandler.obtainMessage(MSG_STOP_PREVIEW, new MainThreadCameraCallback(callBack));
        message.sendToTarget();
    }

    /**
     * Autofocus is stopped and its callback released before the preview stops, so it cannot act on
     * a camera that is not previewing. The result is true only if a running preview was actually
     * stopped.
     */
    private void stopPreviewInMsg(Message message) {
        CameraCallback callback = null;
        if (message != null) {
            callback = (CameraCallback) message.obj;
        }
        try {
            if (this.autoFocusManager != null) {
                this.autoFocusManager.stop();
                this.autoFocusManager.releaseCallback();
                this.autoFocusManager = null;
            }
            boolean result = false;
            if (this.mCamera != null && this.previewing) {
                // Clearing the one-shot callback and its target Message means a frame request
                // still pending when the preview stops is not delivered.
                this.mCamera.setOneShotPreviewCallback(null);
                this.previewCallback.setHandler(null);
                this.mCamera.stopPreview();
                this.previewing = false;
                result = true;
            }
            if (callback != null) {
                callback.onResult(result);
            }
        } catch (Exception ne) {
            if (callback != null) {
                callback.onException(ne);
            }
        }
    }

    /**
     * The boolean travels in arg1 as 1 or 0.
     */
    public synchronized void setTorch(boolean newSetting, CameraCallback callBack) {
        Message msg = this.mCameraHandler.obtainMessage(MSG_SET_TORCH);
        msg.arg1 = newSetting ? 1 : 0;
        msg.obj = new MainThreadCameraCallback(callBack);
        msg.sendToTarget();
    }

    /**
     * The Samsung product path sets the flash mode directly on every call. Other devices change
     * the torch only when the requested state differs from the current one, and pause autofocus
     * around the parameter change. The callback gets true whether or not anything changed.
     */
    private void setTorch(Message msg) {
        boolean newSetting = 1 == msg.arg1;
        CameraCallback callback = (CameraCallback) msg.obj;
        try {
            if (TextUtils.equals(SAMSUNGGTSPRODUCT, Build.PRODUCT)) {
                setFlashlightEnabled(newSetting);
            } else if (newSetting != this.configManager.getTorchState(this.mCamera) && this.mCamera != null) {
                if (this.autoFocusManager != null) {
                    this.autoFocusManager.stop();
                }
                this.configManager.setTorch(this.mCamera, newSetting);
                if (this.autoFocusManager != null) {
                    this.autoFocusManager.start();
                }
            }
            callback.onResult(true);
        } catch (Exception e) {
            callback.onException(e);
        }
    }

    /**
     * The given Message is handed to the shared preview callback through setHandler on the camera
     * thread.
     */
    public synchronized void requestPreviewFrame(Message message) {
        Message msg = this.mCameraHandler.obtainMessage(MSG_REQUEST_PREVIEW_FRAME);
        msg.obj = message;
        msg.sendToTarget();
    }

    public synchronized void requestPreviewCallbackFrame(Message message) {
        Message msg = this.mCameraHandler.obtainMessage(MSG_SET_PREVIEW_CALLBACK);
        msg.obj = message;
        msg.sendToTarget();
    }

    /**
     * Installs a one-shot callback, so each request yields at most one frame. The request is
     * dropped without notice when the camera is closed or not previewing.
     */
    private void requestPreviewFrameInMessage(Message msg) {
        Message message = (Message) msg.obj;
        Camera theCamera = this.mCamera;
        if (DEBUG) {
            FaceLog.d(TAG, "requestPreviewFrame(camera=" + this.mCamera + ", previewing=" + this.previewing + ")");
        }
        if (theCamera != null && this.previewing) {
            this.previewCallback.setHandler(message);
            theCamera.setOneShotPreviewCallback(this.previewCallback);
        }
    }

    /**
     * Like requestPreviewFrameInMessage, but installs the preview callback as a repeating
     * callback. It stays in place until closeDriverInMessage clears it.
     */
    private void requestPreviewCallbackInMessage(Message message) {
        Message handlerMessage = (Message) message.obj;
        Camera theCamera = this.mCamera;
        if (DEBUG) {
            FaceLog.d(TAG, "requestPreviewCallbackInMessage(camera=" + this.mCamera + ", previewing=" + this.previewing + ")");
        }
        if (theCamera != null && this.previewing && !this.setPreviewCallback) {
            this.previewCallback.setHandler(handlerMessage);
            theCamera.setPreviewCallback(this.previewCallback);
        }
    }

    /**
     * systemTime is boxed into the argument array and unboxed as a Long on the camera thread.
     */
    public synchronized void takePicture(Camera.PictureCallback callback, long systemTime) {
        Message msg = this.mCameraHandler.obtainMessage(MSG_TAKE_PICTURE);
        msg.obj = new Object[]{callback, systemTime};
        msg.sendToTarget();
    }

    /**
     * Both branches take the picture immediately. When the autofocus manager reports that
     * auto-focus is in use, the given time is also stored in mCurSystemTime for
     * getIsContinueAutoFocus. Failures go to the registered CameraManagerException, if any.
     * Nothing happens when no camera is open.
     */
    private void takePictureInMsg(Message message) {
        Camera.PictureCallback pictureCallback = (Camera.PictureCallback) ((Object[]) message.obj)[0];
        long systemtime = (Long) ((Object[]) message.obj)[1];
        if (this.mCamera != null) {
            if (DEBUG) {
                FaceLog.d(TAG, "takePicture");
            }
            try {
                if (this.autoFocusManager != null && this.autoFocusManager.isUseAutoFocus()) {
                    this.mCurSystemTime = systemtime;
                    this.mCamera.takePicture(null, null, pictureCallback);
                } else {
                    this.mCamera.takePicture(null, null, pictureCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (DEBUG) {
                    FaceLog.d(TAG, "takePicture Exception");
                }
                if (this.cameraManagerException != null) {
                    this.cameraManagerException.catchException(e);
                }
            }
        }
    }

    public void setCameraManagerException(CameraManagerException cameraManagerException) {
        this.cameraManagerException = cameraManagerException;
    }

    /**
     * True only when Build.MODEL exactly equals one of BUILD_MODELS.
     */
    private boolean isNotHandleAutoFocus() {
        for (String buildModel : BUILD_MODELS) {
            if (TextUtils.equals(buildModel, Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels any focus run in progress and starts a new one. The AutoFocus object is created
     * once, so it keeps the first picture callback it was given, and later arguments are ignored.
     */
    private void setAutoFocus(Camera.PictureCallback pictureCallback) {
        if (this.mAutoFocus == null) {
            this.mAutoFocus = new AutoFocus(pictureCallback);
        }
        this.mCamera.cancelAutoFocus();
        this.mCamera.autoFocus(this.mAutoFocus);
    }

    /**
     * Example: with mCurSystemTime 10000, a clock reading of 12500 gives 2500 < 3000, which is
     * true. A reading of 13000 gives false.
     */
    private boolean getIsContinueAutoFocus() {
        long curTime = System.currentTimeMillis();
        return curTime - this.mCurSystemTime < AUTOFOCUSTIME;
    }

    /**
     * Switches the flash mode between "torch" and "off" with one setParameters call. It assumes a
     * camera is open.
     */
    private void setFlashlightEnabled(boolean isEnable) {
        Camera.Parameters parameters = this.mCamera.getParameters();
        if (isEnable) {
            parameters = this.mCamera.getParameters();
            parameters.setFlashMode("torch");
            this.mCamera.setParameters(parameters);
            return;
        }
        parameters.setFlashMode("off");
        this.mCamera.setParameters(parameters);
    }

    // Once every engine is released, quits the shared handler thread after a delay unless a new
    // engine is created meanwhile.
    public synchronized void release() {
        // A repeated call returns here, so the engine count drops only once per engine. Releasing
        // does not close the camera. closeDriver does that.
        if (this.released) {
            return;
        }
        this.released = true;
        synchronized (CameraEngine.class) {
            sEngineCount--;
            // Clamped so an unbalanced count can never go below zero.
            if (sEngineCount <= 0) {
                sEngineCount = 0;
                sMainHandler.postDelayed(sQuitRunnable, HANDLER_THREAD_QUIT_DELAY);
            }
        }
    }

    /**
     * The rectangle is expected in Camera.Area coordinates, where each axis runs from -1000 to
     * 1000.
     */
    public synchronized void focusOnTouch(Rect rect) {
        Message msg = this.mCameraHandler.obtainMessage(MSG_FOCUS_ON_TOUCH);
        msg.obj = new Object[]{rect};
        msg.sendToTarget();
    }

    /**
     * Runs one focus pass on the touched area. Continuous autofocus is stopped for the pass and
     * restarted AUTOFOCUSTIME after the pass ends, or immediately if setting the parameters fails.
     */
    private void focusOnTouchInMsg(Message msg) {
        Rect rectTmp = (Rect) ((Object[]) msg.obj)[0];
        Rect rect = rectTmp;
        // At a display orientation of 90 the rectangle is rotated into sensor space. 1000-(x+1000)
        // is simply -x, so (left, top, right, bottom) = (100, 200, 300, 400) becomes (200, -300,
        // 400, -100).
        if (this.configManager != null && this.configManager.displayOrientation() == DEGREE_90) {
            rect = new Rect(rectTmp.top, 1000 - (rectTmp.right + 1000), rectTmp.bottom, 1000 - (rectTmp.left + 1000));
        }
        if (this.mCamera != null) {
            if (this.autoFocusManager != null) {
                this.autoFocusManager.stop();
            }
            try {
                Camera.Parameters parameters = this.mCamera.getParameters();
                parameters.setFocusMode("auto");
                // Focus and metering areas are set only when the camera reports support for at
                // least one area. 1000 is the highest weight Camera.Area allows.
                if (parameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<>();
                    focusAreas.add(new Camera.Area(rect, 1000));
                    parameters.setFocusAreas(focusAreas);
                }
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> meteringAreas = new ArrayList<>();
                    meteringAreas.add(new Camera.Area(rect, 1000));
                    parameters.setMeteringAreas(meteringAreas);
                }
                this.mCamera.setParameters(parameters);
                this.mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // Removing the runnable before posting it keeps only one restart pending
                        // when several touches happen in quick succession.
                        CameraEngine.this.mCameraHandler.removeCallbacks(CameraEngine.this.startAutoFocus);
                        CameraEngine.this.mCameraHandler.postDelayed(CameraEngine.this.startAutoFocus, AUTOFOCUSTIME);
                    }
                });
            } catch (Exception e) {
                if (this.autoFocusManager != null) {
                    this.autoFocusManager.start();
                }
                if (DEBUG) {
                    List<Camera.Area> areas = this.mCamera.getParameters().getFocusAreas();
                    if (areas != null && !areas.isEmpty()) {
                        Camera.Area area = areas.get(0);
                        FaceLog.e(TAG, "CameraEngine focusOnTouch fail = " + area.rect.toString() + " wight = " + area.weight + " eee = " + e.toString() + " message = " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Runs on the camera thread via mCameraHandler.
     */
    Runnable startAutoFocus = new Runnable() {
        @Override
        public void run() {
            // The manager may already be gone if the preview stopped during the delay. In that
            // case nothing restarts.
            if (CameraEngine.this.autoFocusManager != null) {
                CameraEngine.this.autoFocusManager.start();
            }
        }
    };

    /**
     * reta counts levels to move: positive zooms in, negative zooms out.
     */
    public synchronized void zoomCamera(int reta) {
        Message msg = this.mCameraHandler.obtainMessage(MSG_ZOOM_CAMERA);
        msg.obj = new Object[]{reta};
        msg.sendToTarget();
    }

    /**
     * One level corresponds to round(maxZoom / mCameraZoomMax) hardware steps, with a minimum of
     * 1. With maxZoom 60 that is 3, so zoom 10 with reta 2 becomes 16. With maxZoom 5 the rounding
     * gives 0, which is raised to 1. The result is clamped to 0..maxZoom. If no camera is open,
     * the exception is caught and logged only in debug builds.
     */
    private void zoomCameraInMsg(Message msg) {
        int reta = (Integer) ((Object[]) msg.obj)[0];
        try {
            Camera.Parameters params = this.mCamera.getParameters();
            if (params.isZoomSupported()) {
                int zoom = params.getZoom();
                int maxZoom = params.getMaxZoom();
                int numSteps = (int) ((maxZoom / this.mCameraZoomMax) + 0.5f);
                if (numSteps < 1) {
                    numSteps = 1;
                }
                int newZoom = zoom + (numSteps * reta);
                if (newZoom < 0) {
                    newZoom = 0;
                }
                if (newZoom > maxZoom) {
                    newZoom = maxZoom;
                }
                params.setZoom(newZoom);
                this.mCamera.setParameters(params);
            }
        } catch (Exception e) {
            if (DEBUG) {
                FaceLog.e(TAG, "CameraEngine zoomCamera e = " + e);
            }
        }
    }

    public synchronized void setZoomValue(int value) {
        Message msg = this.mCameraHandler.obtainMessage(MSG_SET_ZOOM_VALUE);
        msg.obj = new Object[]{value};
        msg.sendToTarget();
    }

    /**
     * Maps a level in 0..mCameraZoomMax to a hardware zoom. With maxZoom 60, value 7 gives
     * 7*3.0+0.5 = 21.5, and setZoom receives 21. Values above the top level clamp to maxZoom, and
     * negative results clamp to 0.
     */
    private void setZoomValueInMsg(Message msg) {
        float finalZoom;
        int value = (Integer) ((Object[]) msg.obj)[0];
        try {
            Camera.Parameters params = this.mCamera.getParameters();
            if (params.isZoomSupported()) {
                int maxZoom = params.getMaxZoom();
                float levelZoom = maxZoom / this.mCameraZoomMax;
                float rawZoom = (value * levelZoom) + 0.5f;
                if (rawZoom < 0.0f) {
                    finalZoom = 0.0f;
                } else if (rawZoom <= maxZoom) {
                    finalZoom = rawZoom;
                } else {
                    finalZoom = maxZoom;
                }
                if (finalZoom != params.getZoom()) {
                    params.setZoom((int) finalZoom);
                    this.mCamera.setParameters(params);
                }
            }
        } catch (Exception e) {
            if (DEBUG) {
                FaceLog.e(TAG, "CameraEngine setZoomValueInMsg e = " + e);
            }
        }
    }

    /**
     * Inverse of setZoomValueInMsg. It runs directly on the caller's thread, not through the
     * handler. With maxZoom 60 (3 steps per level), zoom 22 gives 7, because the remainder 1 is
     * below 1.5. Zoom 23 gives 8, because the remainder 2 is 1.5 or more. The result is capped at
     * mCameraZoomMax, and it is 0 when no camera is open or reading fails.
     */
    public int getmCameraZoomValue() {
        if (this.mCamera != null) {
            try {
                Camera.Parameters params = this.mCamera.getParameters();
                if (params != null) {
                    int cameraZoom = params.getZoom();
                    int maxZoom = params.getMaxZoom();
                    float levelZoom = maxZoom / this.mCameraZoomMax;
                    int returnZoom = (int) (cameraZoom / levelZoom);
                    if (cameraZoom % levelZoom >= levelZoom / 2.0f) {
                        returnZoom++;
                    }
                    if (returnZoom > this.mCameraZoomMax) {
                        returnZoom = (int) this.mCameraZoomMax;
                    }
                    return returnZoom;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Null while no camera is open. The value is written on the camera thread.
     */
    public Camera getCamera() {
        return this.mCamera;
    }

    /**
     * Releases the config and drops the listener, exception handler and context references. The
     * orientation listener is disabled before it is dropped.
     */
    public void releaseAllCallback() {
        if (this.configManager != null) {
            this.configManager.release();
            this.configManager = null;
        }
        if (this.mScannerFocusCallback != null) {
            this.mScannerFocusCallback = null;
        }
        if (this.mOrientationListener != null) {
            this.mOrientationListener.disable();
            this.mOrientationListener = null;
        }
        if (this.cameraManagerException != null) {
            this.cameraManagerException = null;
        }
        if (this.mContext != null) {
            this.mContext = null;
        }
    }

    /**
     * Reposts each result to the main looper. A null inner callback makes it do nothing, so
     * internal calls such as startPreview(null) are allowed.
     */
    class MainThreadCameraCallback implements CameraCallback {
        CameraCallback mCallback;

        public MainThreadCameraCallback(CameraCallback mCallback) {
            this.mCallback = mCallback;
        }

        @Override
        public void onResult(final boolean success) {
            if (this.mCallback != null) {
                CameraEngine.sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadCameraCallback.this.mCallback.onResult(success);
                    }
                });
            }
        }

        @Override
        public void onException(final Exception e) {
            if (this.mCallback != null) {
                CameraEngine.sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadCameraCallback.this.mCallback.onException(e);
                    }
                });
            }
        }
    }

    /**
     * Reposts onExistActivity to the main looper and does nothing when the wrapped callback is
     * null.
     */
    class MainThreadExistCallback implements ExistActivityCallback {
        ExistActivityCallback mCallback;

        public MainThreadExistCallback(ExistActivityCallback mCallback) {
            this.mCallback = mCallback;
        }

        @Override
        public void onExistActivity() {
            if (this.mCallback != null) {
                CameraEngine.sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MainThreadExistCallback.this.mCallback.onExistActivity();
                    }
                });
            }
        }
    }

    /**
     * Focus callback used by setAutoFocus to take a picture after focusing.
     */
    private class AutoFocus implements Camera.AutoFocusCallback {
        private Camera.PictureCallback mPictureCallback;

        public AutoFocus(Camera.PictureCallback pictureCallback) {
            this.mPictureCallback = pictureCallback;
        }

        @Override
        public void onAutoFocus(boolean flag, Camera camera) {
            if (CameraEngine.DEBUG) {
                FaceLog.w(CameraEngine.TAG, "CameraEngine camera autofocus state is" + flag);
            }
            try {
                // A failed focus inside the AUTOFOCUSTIME window starts another focus pass. A
                // success, or a failure after the window, takes the picture with whatever focus
                // was reached.
                if (!flag && CameraEngine.this.getIsContinueAutoFocus()) {
                    CameraEngine.this.setAutoFocus(this.mPictureCallback);
                } else {
                    camera.takePicture(null, null, this.mPictureCallback);
                    camera.cancelAutoFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
                camera.cancelAutoFocus();
                if (CameraEngine.DEBUG) {
                    FaceLog.d(CameraEngine.TAG, "takePicture Exception");
                }
            }
        }
    }
}
