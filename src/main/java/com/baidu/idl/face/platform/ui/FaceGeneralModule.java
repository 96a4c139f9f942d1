/*
 * Connects a UI to a CameraEngine and a PreviewHandler for face capture, with camera work done
 * through asynchronous callbacks. openDriver creates the engine and, through initScan, either
 * opens the camera at once when the surface exists and the UI is resumed, or registers for surface
 * callbacks so surfaceCreated opens it later. Opening goes through isOpen, then the engine's
 * openDriver with mOpenCallback, which creates the PreviewHandler, resets zoom and starts
 * decoding. Decode results arrive in onFaceDecodeResult and go to the UI unless dispatchMessage,
 * which subclasses may override, consumes them; engine errors reach mUI.onException with code 0.
 */
package com.baidu.idl.face.platform.ui;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.camera.CameraAPI;
import com.baidu.idl.face.platform.camera.CameraEngine;
import com.baidu.idl.face.platform.camera.focus.factory.SensorDrivenAutoFocusManagerFactory;
import com.baidu.idl.face.platform.decode.IFaceDecodeCallback;
import com.baidu.idl.face.platform.decode.PreviewHandler;
import com.baidu.idl.face.platform.log.FaceLog;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.face.platform.utils.CalculateUtils;

public class FaceGeneralModule implements IFaceContract.ModuleGeneral, SurfaceHolder.Callback,
        IFaceDecodeCallback, Camera.PictureCallback, CameraEngine.CameraManagerException {
    private static final String TAG = "FacePresenter";

    /**
     * Gates the extra debug logging in the camera callbacks.
     */
    protected static final boolean DEBUG = FaceEnvironment.isApkDebugable();

    protected IFaceContract.UIGeneral mUI;

    protected CameraEngine mCameraEngine;

    /**
     * Created on the first successful open and reused across later opens until releaseDriver.
     */
    protected PreviewHandler mPreviewHandler;

    /**
     * True from the first surfaceCreated until surfaceDestroyed; decides whether initScan opens
     * the camera or waits for callbacks.
     */
    protected boolean mIsCreateSurface = false;

    /**
     * Last holder passed to surfaceCreated; switchCamera does nothing until it is set.
     */
    protected SurfaceHolder mSurfaceHolder;

    /**
     * Only keeps the UI; the engine is created by openDriver.
     */
    public FaceGeneralModule(IFaceContract.UIGeneral ui) {
        this.mUI = ui;
    }

    /**
     * With an existing surface the camera opens only if the UI is resumed; otherwise opening waits
     * for surfaceCreated.
     */
    private void initScan() {
        SurfaceHolder surfaceHolder = mUI.getSurfaceView().getHolder();
        if (mIsCreateSurface) {
            if (mUI.isUIResumed()) {
                initCamera(surfaceHolder);
            }
        } else {
            // 设置surface为push buffers类型
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Opens the camera only when the engine reports it closed and the UI is resumed; a camera that
     * is already open is left as it is.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            return;
        }
        mCameraEngine.isOpen(new CameraEngine.CameraCallback() {
            @Override
            public void onResult(boolean result) {
                if (mUI.isUIResumed() && !result) {
                    if (DEBUG) {
                        FaceLog.d(TAG, "CameraEngine CameraCallback");
                    }

                    if (mCameraEngine != null) {
                        // Position 0 selects the front camera, 1 the back camera; any other value
                        // keeps the engine's current choice.
                        int cameraPos = FaceEnvironment.faceSDKConfig.getCameraPosition();
                        if (cameraPos == 0) {
                            CameraAPI.switchToFront();
                        } else if (cameraPos == 1) {
                            CameraAPI.switchToBack();
                        }
                        mCameraEngine.openDriver(mOpenCallback, surfaceHolder);
                    }
                }
            }

            @Override
            public void onException(Exception e) {
                dispatchException(0, e.getMessage());
            }
        });
    }

    /**
     * Runs after each open or switch and does nothing while the UI is paused; the result flag is
     * not checked.
     */
    private CameraEngine.CameraCallback mOpenCallback = new CameraEngine.CameraCallback() {
        @Override
        public void onResult(boolean result) {
            if (!mUI.isUIResumed()) {
                return;
            }

            // Reused if it already exists, so reopening after closeDriver keeps the same handler.
            if (mPreviewHandler == null) {
                mPreviewHandler = new PreviewHandler(FaceGeneralModule.this, mCameraEngine);
            }

            if (mCameraEngine != null) {
                // Zoom is reset to 0 on every open or switch.
                mCameraEngine.setZoomValue(0);
            }

            startScanner();
        }

        @Override
        public void onException(Exception e) {
            if (DEBUG) {
                FaceLog.e(TAG, "showCameraErrorView()", e);
            }

            dispatchException(0, e.getMessage());
        }
    };

    /**
     * Errors are dropped once releaseDriver has cleared mUI.
     */
    private void dispatchException(int code, String msg) {
        if (mUI != null) {
            mUI.onException(code, msg);
        }
    }

    /**
     * 开始扫描
     */
    private void startScanner() {
        // No-op before the first successful open, when the handler does not exist yet.
        if (mPreviewHandler != null) {
            mPreviewHandler.start();
        }
    }

    /**
     * Hook for subclasses; returning true consumes a message so it never reaches mUI.onFaceResult,
     * while this base version passes every message on.
     */
    protected boolean dispatchMessage(FaceMessageModel message) {
        return false;
    }

    @Override
    public void sensorChanged(float x, float y) {

    }

    @Override
    public void openDriver() {
        if (mCameraEngine == null) {
            mCameraEngine = new CameraEngine(mUI.getUIContext(),
                    new SensorDrivenAutoFocusManagerFactory(), null);
            mCameraEngine.setCameraManagerException(this);
        }

        initScan();
    }

    @Override
    public void closeDriver() {
        if (mCameraEngine != null) {
            mCameraEngine.closeDriver(null);
        }
        if (!mIsCreateSurface) {
            SurfaceHolder surfaceHolder = mUI.getSurfaceView().getHolder();
            surfaceHolder.removeCallback(this);
        }
        if (mCameraEngine != null) {
            mCameraEngine.isOpen(new CameraEngine.CameraCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        if (mCameraEngine != null) {
                            mCameraEngine.closeDriver(null);
                        }
                        if (!mIsCreateSurface) {
                            SurfaceHolder surfaceHolder = mUI.getSurfaceView().getHolder();
                            surfaceHolder.removeCallback(FaceGeneralModule.this);
                        }
                    }
                }

                @Override
                public void onException(Exception e) {
                    dispatchException(0, e.getMessage());
                }
            });
        }
    }

    @Override
    public void startPreview() {
        if (mCameraEngine != null) {
            mCameraEngine.startPreview(null);
        }
    }

    @Override
    public void stopPreview() {
        if (mCameraEngine != null) {
            mCameraEngine.stopPreview(null);
        }
    }

    @Override
    public void setFlash(final boolean isOn) {
        if (mCameraEngine != null) {
            mCameraEngine.setTorch(isOn, new CameraEngine.CameraCallback() {
                @Override
                public void onResult(boolean result) {
                    if (mUI != null) {
                        mUI.onFlashResult(isOn);
                    }
                }

                @Override
                public void onException(Exception e) {
                    dispatchException(0, e.getMessage());
                }
            });
        }
    }

    @Override
    public void setZoom(int level) {
        if (mCameraEngine != null) {
            mCameraEngine.setZoomValue(level);
        }
    }

    @Override
    public void startDecodePreview() {
        if (mPreviewHandler != null) {
            mPreviewHandler.start();
        }
    }

    @Override
    public void stopDecodePreview() {
        if (mPreviewHandler != null) {
            mPreviewHandler.stop();
        }
    }

    @Override
    public void switchCamera() {
        if (mSurfaceHolder != null) {
            mCameraEngine.isOpen(new CameraEngine.CameraCallback() {
                @Override
                public void onResult(boolean result) {
                    if (mUI.isUIResumed()) {
                        if (!result) {
                            if (DEBUG) {
                                Log.w(TAG, "initCamera() while already open -- late SurfaceView "
                                        + "callback?");
                            }

                            initCamera(mSurfaceHolder);
                        } else {
                            if (mPreviewHandler != null) {
                                mPreviewHandler.stopPreview();
                            }
                            mCameraEngine.switchCamera(mOpenCallback, mSurfaceHolder);
                        }
                    }
                }

                @Override
                public void onException(Exception e) {
                    dispatchException(0, e.getMessage());
                }
            });
        }
    }

    @Override
    public void focus(float x, float y) {
        if (!CameraAPI.isFrontCamera()) {
            int surfaceWidth = mUI.getSurfaceView().getMeasuredWidth();
            int surfaceHeight = mUI.getSurfaceView().getMeasuredHeight();
            final Rect touchRect = CalculateUtils.calculateTapArea(surfaceWidth,
                    surfaceHeight, x, y);
            if (touchRect != null) {
                mCameraEngine.focusOnTouch(touchRect);
            }
        }
    }

    @Override
    public boolean isSupportFlash() {
        boolean isSupportFlash = false;

        if (mCameraEngine != null) {
            isSupportFlash = mCameraEngine.supportTorch();
        }

        return isSupportFlash;
    }

    @Override
    public void takePicture() {
        if (mCameraEngine != null) {
            mCameraEngine.takePicture(this, 0);
        }
    }

    @Override
    public void releaseDriver() {

        if (mPreviewHandler != null) {
            mPreviewHandler.release();
            mPreviewHandler = null;
        }
        if (mCameraEngine != null) {
            mCameraEngine.release();
            mCameraEngine.releaseAllCallback();
            mCameraEngine = null;
        }
        mUI = null;
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        this.mSurfaceHolder = holder;
        if (!mIsCreateSurface) {
            mIsCreateSurface = true;
            // With the UI paused nothing opens now; initScan opens it on the next openDriver.
            if (mUI.isUIResumed() && mUI.getSurfaceView() != null) {
                mUI.getSurfaceView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUI != null && mCameraEngine != null && mUI.isUIResumed()) {
                            initCamera(holder);
                        }
                    }
                });
            }
        } else {
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsCreateSurface = false;
    }

    @Override
    public void onFaceDecodeResult(FaceMessageModel message) {
        if (!dispatchMessage(message)) {
            if (message != null && mUI != null) {
                mUI.onFaceResult(message);
            }
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

    }

    @Override
    public void catchException(Exception e) {
        dispatchException(0, e.getMessage());
    }

    @Override
    public void onFaceSuccess() {

    }
}
