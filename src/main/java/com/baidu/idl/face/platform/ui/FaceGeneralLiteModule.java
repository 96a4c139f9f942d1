/*
 * Drives a front-preferred camera directly through the legacy Android Camera API and runs face
 * tracking on its preview frames in-process. The UI's SurfaceView drives setup: openDriver
 * registers this object for surface callbacks, surfaceCreated opens the camera and attaches the
 * holder, and surfaceChanged sets orientation and preview size, then starts preview with this
 * object as the frame callback. Each accepted frame is copied, converted to ARGB and given to the
 * FaceTracker taken from FaceSDKEngine. The faces, error code and buffers are kept in fields and
 * handed to the UI through a Handler message. closeDriver and releaseDriver stop preview and
 * release the camera.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.baidu.idl.face.platform.FaceSDKEngine;
import com.baidu.idl.face.platform.camera.CameraConfigLite;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;
import com.baidu.idl.facesdk.FaceTracker;

public class FaceGeneralLiteModule implements IFaceContract.ModuleGeneral,
        SurfaceHolder.Callback, Camera.ErrorCallback, Camera.PreviewCallback {
    public static final String TAG = FaceGeneralLiteModule.class.getSimpleName();

    /**
     * Chooses the preview resolution from the surface size; its cameraResolution x and y become
     * the width and height used for every frame conversion.
     */
    private CameraConfigLite mCameraConfig;

    protected IFaceContract.UIGeneral mUI;

    /**
     * Stored by surfaceChanged so openDriver can configure a camera it reopens while the surface
     * already exists.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * True between surfaceCreated and surfaceDestroyed; openDriver opens the camera itself only
     * while this is true.
     */
    private boolean mIsCreateSurface = false;
    /**
     * Copied from the config after each configuration; every decode uses these values for the
     * frame size, so they must match the frames the camera actually delivers.
     */
    private int mCameraPreviewWidth = 0;
    private int mCameraPreviewHeight = 0;
    /**
     * Display rotation in degrees (0, 90, 180 or 270) and the preview rotation derived from it for
     * the camera.
     */
    private int mDisplayRotation;
    private int mDisplayOrientation;
    private Camera mCamera;
    /**
     * Passed unchanged to FaceSDK.getARGBFromYUVimg for every frame; nothing in this class changes
     * them.
     */
    private int mYuvImageAngle = 270;
    private int mYuvImageFlip = 1;
    /**
     * Copy of the latest accepted frame; stays null until the first frame, and decoding returns no
     * faces while it is null.
     */
    private byte[] mYuvImageData = null;
    /**
     * Allocated on the first frame at preview width * height, e.g. 640x480 gives 307200 ints.
     * It is reallocated when the preview size changes.
     */
    private int[] mArgbData = null;
    private FaceTracker mFaceTracker;
    /**
     * Latest tracker output, possibly null; mErrCode holds the ordinal of the last
     * FaceTracker.ErrCode and stays 0 until a decode gets past the authority check.
     */
    private FaceInfo[] mResultFaces = null;
    private int mErrCode = 0;
    /**
     * Static, so one count is shared by every instance. A frame is taken only when the count is
     * zero or less; because run executes inline and decrements before onPreviewFrame increments,
     * the count returns to 0 after each frame, e.g. 0 to -1 to 0.
     */
    private static int mDecodeCount = 0;

    /**
     * Keeps the UI, creates the camera config and takes the tracker; no camera is opened until
     * surfaceCreated or openDriver.
     */
    public FaceGeneralLiteModule(IFaceContract.UIGeneral ui) {
        this.mUI = ui;
        mCameraConfig = new CameraConfigLite();
        mFaceTracker = FaceSDKEngine.getInstance().getFaceTracker();
    }

    /**
     * Bundles faces, raw frame bytes, ARGB pixels, an fps value, the error code and preview size
     * into one model for the UI.
     */
    private FaceMessageModel getFaceMessage(FaceInfo[] facebuffer, byte[] imgBuffer,
                                            int[] argb,
                                            int fps, FaceTracker.ErrCode errCode, int previewWidth,
                                            int previewHeight) {
        FaceMessageModel faceMessage = new FaceMessageModel(facebuffer);
        faceMessage.setFaceByte(imgBuffer);
        faceMessage.setFaceByteArgb(argb);
        faceMessage.setFPS(fps);
        faceMessage.setErrCode(errCode);
        faceMessage.setPreviewWidth(previewWidth);
        faceMessage.setPreviewHeight(previewHeight);
        return faceMessage;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // open returns null when the device has no camera, so setPreviewDisplay then throws; any
        // failure is only printed and mCamera may stay null, which makes surfaceChanged return
        // early.
        try {
            mCamera = open();
            mCamera.setPreviewDisplay(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when opening failed, so a later openDriver can try again.
        mIsCreateSurface = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Saved before the null checks so openDriver can reuse the size when no camera exists yet.
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (surfaceHolder.getSurface() == null || mCamera == null) {
            return;
        }
        try {
            // Preview must be stopped before parameters change; a failure here is only printed so
            // configuration still goes on.
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Orientation is set before the config reads the camera parameters, and the preview size
        // is read only after parameters are applied.
        setDisplayOrientation();
        mCameraConfig.initFromCameraParameters(mCamera, mSurfaceWidth, mSurfaceHeight);
        mCameraConfig.setDesiredCameraParameters(mCamera, false);
        mCameraPreviewWidth = mCameraConfig.cameraResolution.x;
        mCameraPreviewHeight = mCameraConfig.cameraResolution.y;
        mCamera.setErrorCallback(this);
        // Frames start reaching onPreviewFrame once the next line starts preview.
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only clears the flag; the camera stays open until closeDriver or releaseDriver.
        mIsCreateSurface = false;
    }

    protected boolean dispatchMessage(FaceMessageModel message) {
        return false;
    }

    /**
     * Scans camera ids for the first front-facing one; if none is front-facing it opens id 0, and
     * with no cameras it returns null. Example: id 0 back and id 1 front opens id 1.
     */
    private static Camera open() {
        Camera camera = null;
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            return null;
        }
        int index = 0;
        while (index < numCameras) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                break;
            }
            index++;
        }
        if (index < numCameras) {
            camera = Camera.open(index);
        } else {
            camera = Camera.open(0);
        }
        return camera;
    }

    /**
     * The UI context must be an Activity or the cast throws; the orientation is computed from the
     * sensor info of camera id 0.
     */
    private void setDisplayOrientation() {
        mDisplayRotation = getDisplayRotation((Activity) mUI.getUIContext());
        mDisplayOrientation = getDisplayOrientation(mDisplayRotation, 0);
        mCamera.setDisplayOrientation(mDisplayOrientation);
    }

    private void dispatchException(int code, String msg) {
        if (mUI != null) {
            mUI.onException(code, msg);
        }
    }

    /**
     * Maps Surface rotation constants to degrees; any other value gives 0.
     */
    private static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Front example: sensor 270 with display 0 gives 270, then (360 - 270) % 360 = 90. Back
     * example: sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180; adding 360 keeps the
     * value non-negative.
     */
    private static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Dropped when the message or the UI is null, as after releaseDriver clears mUI.
     */
    private void onFaceDecodeResult(FaceMessageModel message) {
        if (message != null && mUI != null) {
            mUI.onFaceResult(message);
        }
    }

    /**
     * Created without a Looper, so it is bound to the thread that builds this module, which must
     * have one. The message is built from the fields at handling time, not at send time, and
     * always reports 100 as the fps.
     */
    private Handler mFaceResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // values()[mErrCode] turns the stored ordinal back into the enum constant.
            FaceMessageModel decoderResult = getFaceMessage(mResultFaces, mYuvImageData, mArgbData,
                    100, FaceTracker.ErrCode.values()[mErrCode],
                    mCameraPreviewWidth, mCameraPreviewHeight);
            onFaceDecodeResult(decoderResult);
        }
    };

    /**
     * Decodes the current mYuvImageData and posts the result; onPreviewFrame calls run directly,
     * so decoding blocks the thread delivering frames.
     */
    private class FaceDecodeRunnable implements Runnable {
        @Override
        public void run() {
            long start = System.nanoTime();
            FaceInfo[] faceInfos = null;
            faceInfos = faceTrackerDecode();
            long end = System.nanoTime();
            // The +1 keeps the divisor above zero when start and end are equal.
            Float fps = 1E9f / (end - start + 1L);
            boolean bFace = false;
            if (faceInfos != null && faceInfos.length > 0) {
                bFace = true;
            }
            // The result is stored before the message is sent so the handler reads this frame's
            // faces.
            mResultFaces = faceInfos;
            mFaceResultHandler.sendEmptyMessage(0);
            --mDecodeCount;
        }

        /**
         * Returns null without touching mErrCode when there is no frame or SDK authorization has
         * not succeeded, so the handler then reports the previous error code.
         */
        private FaceInfo[] faceTrackerDecode() {
            FaceInfo[] infos = null;
            if (mYuvImageData == null) {
                return infos;
            }

            if (!FaceSDK.isAuthoritySucceeded()) {
                return infos;
            }

            // Writes the converted pixels into mArgbData in place, which must hold width * height
            // ints for the current preview size.
            FaceSDK.getARGBFromYUVimg(mYuvImageData, mArgbData, mCameraPreviewWidth,
                    mCameraPreviewHeight, mYuvImageAngle, mYuvImageFlip);

            // The returned code is kept as its ordinal for the handler; the tracked faces are read
            // only after verification has run on this frame.
            FaceTracker.ErrCode errorCode = mFaceTracker.face_verification(mArgbData,
                    mCameraPreviewWidth, mCameraPreviewHeight, FaceSDK.ImgType.ARGB,
                    FaceTracker.ActionType.RECOGNIZE, "username", "appid", "groupid");
            mErrCode = errorCode.ordinal();
            infos = mFaceTracker.get_TrackedFaceInfo();
            return infos;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Gate on mDecodeCount; while it is above zero the frame is skipped.
        if (mDecodeCount <= 0) {
            // The clone gives the decoder its own copy, independent of the array the camera hands
            // to this callback.
            mYuvImageData = data.clone();
            if (mYuvImageData != null && (mArgbData == null
                    || mArgbData.length != mCameraPreviewWidth * mCameraPreviewHeight)) {
                mArgbData = new int[mCameraPreviewWidth * mCameraPreviewHeight];
            }
            // Runs on this callback's thread, then the count is raised back.
            new FaceDecodeRunnable().run();
            ++mDecodeCount;
        }
    }

    @Override
    public void onError(int i, Camera camera) {

    }

    @Override
    public void openDriver() {
        SurfaceHolder surfaceHolder = mUI.getSurfaceView().getHolder();
        surfaceHolder.addCallback(this);
        if (mCamera == null && mIsCreateSurface) {
            try {
                mCamera = open();
                mCamera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Opening failed, so configuration is skipped and the module stays without a camera.
            if (mCamera == null) {
                return;
            }
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            setDisplayOrientation();
            mCameraConfig.initFromCameraParameters(mCamera, mSurfaceWidth, mSurfaceHeight);
            mCameraConfig.setDesiredCameraParameters(mCamera, false);
            mCameraPreviewWidth = mCameraConfig.cameraResolution.x;
            mCameraPreviewHeight = mCameraConfig.cameraResolution.y;
            // Neither preview nor the frame callback is started here; startPreview does both.
            mCamera.setErrorCallback(this);
        }
    }

    @Override
    public void closeDriver() {
        if (mCamera != null) {
            try {
                mCamera.setErrorCallback(null);
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mCamera.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCamera = null;
            }
        }
        // Unregisters from the surface only while the UI still has a surface holder.
        if (mUI == null || mUI.getSurfaceView() == null || mUI.getSurfaceView().getHolder() == null) {
            return;
        }
        SurfaceHolder surfaceHolder = mUI.getSurfaceView().getHolder();
        surfaceHolder.removeCallback(this);
    }

    @Override
    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
            mCamera.setPreviewCallback(this);
        }
    }

    @Override
    public void stopPreview() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
    }

    /**
     * Flash, zoom, decode start and stop, camera switching, picture taking, sensor and focus calls
     * are empty and have no effect in this module.
     */
    @Override
    public void setFlash(boolean isOn) {

    }

    @Override
    public void setZoom(int zoom) {

    }

    @Override
    public void startDecodePreview() {

    }

    @Override
    public void stopDecodePreview() {

    }

    @Override
    public void switchCamera() {

    }

    @Override
    public boolean isSupportFlash() {
        return false;
    }

    @Override
    public void takePicture() {

    }

    @Override
    public void sensorChanged(float x, float y) {

    }

    @Override
    public void focus(float x, float y) {

    }

    @Override
    public void releaseDriver() {
        if (mCamera != null) {
            try {
                mCamera.setErrorCallback(this);
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mCamera.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCamera = null;
            }
        }
        mUI = null;
    }

    @Override
    public void onFaceSuccess() {

    }
}
