/*
 * Drives the camera preview, frame decoding and server face recognition for a UI that implements
 * UIRecognition. openDriver creates a CameraEngine on first use. initScan then either opens the
 * camera at once, when the surface already exists, or registers for surfaceCreated. Opening goes
 * through CameraEngineCallback, which picks the front or back camera and passes mOpenCallback.
 * mOpenCallback builds the PreviewHandler and starts decoding, and decoded frames return through
 * onFaceDecodeResult to mUI.onFaceResult. recognition() picks one of three HTTP requests by the
 * UI's RecognitionType, and each handler reduces the response to a code, message and FaceUserModel
 * passed to recognitionResult. mIsCreateSurface, mSurfaceHolder, mCameraEngine, mPreviewHandler
 * and mUI are shared across these callbacks, and releaseDriver clears the last three.
 */
package com.baidu.idl.face.platform.ui.recognition;

import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.camera.CameraAPI;
import com.baidu.idl.face.platform.camera.CameraEngine;
import com.baidu.idl.face.platform.camera.focus.factory.SensorDrivenAutoFocusManagerFactory;
import com.baidu.idl.face.platform.decode.IFaceDecodeCallback;
import com.baidu.idl.face.platform.decode.PreviewHandler;
import com.baidu.idl.face.platform.log.FaceLog;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.face.platform.model.FaceUserModel;
import com.baidu.idl.face.platform.model.RecognitionType;
import com.baidu.idl.face.platform.network.BaseResponse;
import com.baidu.idl.face.platform.network.IHttpResponseHandler;
import com.baidu.idl.face.platform.network.Recognition1vNRequest;
import com.baidu.idl.face.platform.network.RecognitionRequest;
import com.baidu.idl.face.platform.network.RecognitionWithIdRequest;
import com.baidu.idl.face.platform.ui.IFaceContract;
import com.baidu.idl.face.platform.utils.CalculateUtils;

@Deprecated
public class FaceRecognitionModule implements IFaceContract.ModuleRecognition,
        SurfaceHolder.Callback, IFaceDecodeCallback, Camera.PictureCallback,
        CameraEngine.CameraManagerException {

    private final static String TAG = "FacePresenter";
    /**
     * When false, the log calls in the camera callbacks are skipped.
     */
    protected static final boolean DEBUG = FaceEnvironment.isApkDebugable();

    // UI
    private IFaceContract.UIRecognition mUI;

    // 相机引擎
    private CameraEngine mCameraEngine;
    /**
     * Set in surfaceCreated; switchCamera does nothing until it is set.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * True from surfaceCreated until surfaceDestroyed. It decides whether initScan opens the
     * camera directly or waits for the holder callback.
     */
    private boolean mIsCreateSurface = false;
    /**
     * Built on the first successful camera open in mOpenCallback and reused after that;
     * releaseDriver releases it and sets it to null.
     */
    private PreviewHandler mPreviewHandler;

    public FaceRecognitionModule(IFaceContract.UIRecognition ui) {
        this.mUI = ui;
    }

    /**
     * 初始化相机
     */
    private void initScan() {
        SurfaceHolder holder = mUI.getSurfaceView().getHolder();
        // With the surface already alive, surfaceCreated will not fire again, so the camera has to
        // be opened here; otherwise the module subscribes and surfaceCreated opens it.
        if (mIsCreateSurface) {
            // 打开相机并开始SDK的相关逻辑
            if (mUI.isUIResumed()) {
                initCamera(holder);
            }
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void initCamera(final SurfaceHolder holder) {
        if (holder != null) {
            // The open state is reported asynchronously; CameraEngineCallback opens the driver
            // only when the camera is reported as not open.
            mCameraEngine.isOpen(new CameraEngineCallback(holder));
        }
    }

    @Override
    public void openDriver() {
        // The engine is created only once and kept across close/open cycles; only releaseDriver
        // discards it.
        if (mCameraEngine == null) {
            mCameraEngine = new CameraEngine(mUI.getUIContext(),
                    new SensorDrivenAutoFocusManagerFactory(), null);
            mCameraEngine.setCameraManagerException(this);
        }
        initScan();
    }

    @Override
    public void closeDriver() {
        // Closes at once, then unsubscribes from the holder when no surface exists. It then asks
        // whether the camera is still open and, if so, repeats both steps inside the callback.
        if (mCameraEngine != null) {
            mCameraEngine.closeDriver(null);
        }
        if (!mIsCreateSurface) {
            SurfaceHolder holder = mUI.getSurfaceView().getHolder();
            holder.removeCallback(this);
        }
        if (mCameraEngine != null) {
            mCameraEngine.isOpen(new CameraEngine.CameraCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        if (mCameraEngine != null) {
                            mCameraEngine.closeDriver(null);
                        }
                        // While the surface exists the callback stays registered, so
                        // surfaceDestroyed can still reset mIsCreateSurface.
                        if (!mIsCreateSurface) {
                            SurfaceHolder holder = mUI.getSurfaceView().getHolder();
                            holder.removeCallback(FaceRecognitionModule.this);
                        }
                    }
                }

                @Override
                public void onException(Exception exception) {
                    // Camera errors are passed to the UI with code 0 and the exception's message.
                    dispatchException(0, exception.getMessage());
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
                        // The UI is told the requested state isOn, whatever boolean the engine
                        // reports.
                        mUI.onFlashResult(isOn);
                    }
                }

                @Override
                public void onException(Exception exception) {
                    dispatchException(0, exception.getMessage());
                }
            });
        }
    }

    @Override
    public void setZoom(int value) {
        if (mCameraEngine != null) {
            mCameraEngine.setZoomValue(value);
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
    public void focus(float x, float y) {
        // 前置摄像头时不对焦
        if (CameraAPI.isFrontCamera()) {
            return;
        }
        // The tap point is mapped to a focus area against the surface's measured size; a null area
        // means no focus request is made.
        int width = mUI.getSurfaceView().getMeasuredWidth();
        int height = mUI.getSurfaceView().getMeasuredHeight();
        Rect area = CalculateUtils.calculateTapArea(width, height, x, y);
        if (area == null) {
            return;
        }
        mCameraEngine.focusOnTouch(area);
    }

    @Override
    public void releaseDriver() {
        // The handler, which was constructed around the engine, is released before the engine
        // itself.
        if (mPreviewHandler != null) {
            mPreviewHandler.release();
            mPreviewHandler = null;
        }
        if (mCameraEngine != null) {
            mCameraEngine.release();
            mCameraEngine.releaseAllCallback();
            mCameraEngine = null;
        }
        // After this, recognitionResult, dispatchException and onFaceDecodeResult all drop their
        // calls through their mUI null checks.
        mUI = null;
    }

    @Override
    public void switchCamera() {
        // If the camera is not open, this opens it as on start-up. If it is open, decoding is
        // stopped and the engine switches cameras, with mOpenCallback restarting the scanner.
        if (mSurfaceHolder != null) {
            mCameraEngine.isOpen(new CameraEngine.CameraCallback() {
                @Override
                public void onResult(boolean isOpen) {
                    if (mUI.isUIResumed()) {
                        if (!isOpen) {
                            if (DEBUG) {
                                Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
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
                public void onException(Exception exception) {
                    dispatchException(0, exception.getMessage());
                }
            });
        }
    }

    @Override
    public boolean isSupportFlash() {
        boolean isSupport = false;
        if (mCameraEngine != null) {
            isSupport = mCameraEngine.supportTorch();
        }
        return isSupport;
    }

    @Override
    public void takePicture() {
        if (mCameraEngine != null) {
            mCameraEngine.takePicture(this, 0);
        }
    }

    @Override
    public void sensorChanged(float x, float y) {

    }

    @Override
    public void recognition(String... param) {
        // A type other than the three listed, including null, sends no request. Each request reads
        // param[0] to param[2], so at least three values are needed.
        RecognitionType type = mUI.getRecognitionType();
        if (type == RecognitionType.recognition) {
            requestRecognition(param);
        } else if (type == RecognitionType.identify) {
            requestRecognition1vN(param);
        } else if (type == RecognitionType.recognitionWithId) {
            requestRecognitionWithId(param);
        }
    }

    private void requestRecognition(String... param) {
        RecognitionRequest request = new RecognitionRequest(param[0], param[1], param[2]);
        request.setIHttpResponseHandler(new IHttpResponseHandler() {
            @Override
            public void onFailure(BaseResponse errResponse) {
                // -100 is the code used when the failure carries no response object; otherwise the
                // response's HTTP status code is used.
                int errCode = -100;
                if (errResponse != null) {
                    errCode = errResponse.requestStatusCode;
                }
                String errMessage = convertError(errResponse);
                recognitionResult(errCode, errMessage, null);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The call counts as successful only with status 200, an empty faceErrorMsg and at
                // least one result; anything else is reported with code -100.
                if (baseResponse != null
                        && baseResponse.requestStatusCode == 200) {
                    // 网络请求成功后处理相关验证流程
                    RecognitionRequest.RecognitionResponse response =
                            (RecognitionRequest.RecognitionResponse) baseResponse;
                    if (TextUtils.isEmpty(response.faceErrorMsg)
                            && response.results != null
                            && response.results.length > 0) {
                        // Keeps the highest result, e.g. [0.3, 0.8, 0.5] gives 0.8. Because it
                        // starts at 0, all non-positive results give 0.
                        float score = 0;
                        for (int i = 0; i < response.results.length; i++) {
                            if (score < response.results[i]) {
                                score = response.results[i];
                            }
                        }
                        FaceUserModel userModel = new FaceUserModel();
                        userModel.setScore(score);
                        recognitionResult(0, "", userModel);
                    } else {
                        recognitionResult(-100,
                                response.faceErrorMsg, null);
                    }
                } else {
                    if (mUI != null) {
                        recognitionResult(-100,
                                mUI.getUIContext().getString(R.string.net_default_error), null);
                    } else {
                        recognitionResult(-100,
                                "", null);
                    }
                }
            }
        });
    }

    private void requestRecognition1vN(String... param) {
        final Recognition1vNRequest request =
                new Recognition1vNRequest(param[0], param[1], param[2]);
        request.setIHttpResponseHandler(new IHttpResponseHandler() {
            @Override
            public void onFailure(BaseResponse baseResponse) {
                int errCode = -100;
                if (baseResponse != null) {
                    errCode = baseResponse.requestStatusCode;
                }
                String errMessage = convertError(baseResponse);
                // A positive string resource id adds its localized text after the error message,
                // e.g. "timeout\n" followed by the resource text and "\n".
                if (baseResponse != null && baseResponse.requestStatusMsgRes > 0) {
                    if (mUI != null) {
                        errMessage += mUI.getUIContext().getString
                                (baseResponse.requestStatusMsgRes) + "\n";
                    }
                }
                recognitionResult(errCode, errMessage, null);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse != null
                        && baseResponse.requestStatusCode == 200) {
                    // 网络请求成功后处理相关验证流程
                    Recognition1vNRequest.Recognition1vNResponse response =
                            (Recognition1vNRequest.Recognition1vNResponse) baseResponse;
                    if (TextUtils.isEmpty(response.faceErrorMsg)
                            && response.results != null
                            && response.results.length > 0) {
                        Recognition1vNRequest.Recognition1vNResult result = response.results[0];
                        float score = 0;
                        StringBuilder sBuilder = new StringBuilder();
                        // Builds one "uid score" line per result from its first score. score ends
                        // as the last positive first score, e.g. 0.9, 0.7, 0 gives 0.7.
                        for (int i = 0; i < response.results.length; i++) {
                            sBuilder.append(response.results[i].uid).append(" ");
                            sBuilder.append(response.results[i].scores[0]).append("\n");
                            if (response.results[i].scores[0] > 0) {
                                score = response.results[i].scores[0];
                            }
                        }
                        FaceUserModel userModel = new FaceUserModel();
                        userModel.setScore(score);
                        userModel.setIdCardInfo(sBuilder.toString());
                        recognitionResult(0, "", userModel);
                    } else {
                        recognitionResult(-100,
                                response.faceErrorMsg, null);
                    }
                } else {
                    if (mUI != null) {
                        recognitionResult(-100,
                                mUI.getUIContext().getString(R.string.net_default_error), null);
                    } else {
                        recognitionResult(-100,
                                "", null);
                    }
                }
            }
        });
    }

    private void requestRecognitionWithId(String... param) {
        final RecognitionWithIdRequest withIdRequest = new RecognitionWithIdRequest(
                param[0], param[1], param[2], "王小明", "110101199001011234");
        withIdRequest.setIHttpResponseHandler(new IHttpResponseHandler() {
            @Override
            public void onFailure(BaseResponse baseResponse) {
                int errCode = -100;
                if (baseResponse != null) {
                    errCode = baseResponse.requestStatusCode;
                }
                String errMessage = convertError(baseResponse);
                if (baseResponse != null && baseResponse.requestStatusMsgRes > 0) {
                    if (mUI != null) {
                        errMessage += mUI.getUIContext().getString
                                (baseResponse.requestStatusMsgRes) + "\n";
                    }
                }
                recognitionResult(errCode,
                        errMessage, null);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse != null
                        && baseResponse.requestStatusCode == 200) {
                    // 网络请求成功后处理相关验证流程
                    RecognitionWithIdRequest.RecognitionWithIdResponse response =
                            (RecognitionWithIdRequest.RecognitionWithIdResponse) baseResponse;
                    // Here an empty faceErrorMsg alone means success. The score is fixed at 90,
                    // and the message is "success " plus the first charge item if there is one.
                    // Failures use code 1 instead of -100.
                    if (TextUtils.isEmpty(response.faceErrorMsg)) {
                        FaceUserModel userModel = new FaceUserModel();
                        userModel.setScore(90);
                        String message = "success ";
                        if (response.chargeInfo != null && response.chargeInfo.length > 0) {
                            message += response.chargeInfo[0].chargeItem;
                        }
                        userModel.setIdCardInfo(message);
                        recognitionResult(0,
                                message, userModel);
                    } else {
                        recognitionResult(1,
                                response.faceErrorMsg, null);
                    }
                } else {
                    recognitionResult(1,
                            "failure", null);
                }
            }
        });
    }

    /**
     * Every request result reaches the UI through this method, which drops it once releaseDriver
     * has cleared mUI.
     */
    private void recognitionResult(int errCode, String message, FaceUserModel userModel) {
        if (mUI != null) {
            mUI.onRecognitionResult(errCode, message, userModel);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        // Stored before the branch so that switchCamera can reuse the holder.
        mSurfaceHolder = surfaceHolder;
        // On first creation, opening is posted to the surface's queue and re-checks that mUI is
        // still set and resumed, since the screen may have paused or been released in between. A
        // repeat creation opens the camera directly.
        if (!mIsCreateSurface) {
            mIsCreateSurface = true;
            // 如果 false 则为第一次初始化 surfaceView
            if (mUI.isUIResumed() && mUI.getSurfaceView() != null) {
                mUI.getSurfaceView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mUI != null && mUI.isUIResumed()) {
                            initCamera(surfaceHolder);
                        }
                    }
                });
            }
        } else {
            initCamera(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Resetting this makes the next initScan re-register for the holder callback and wait for
        // a new surface, instead of opening the camera on a dead one.
        mIsCreateSurface = false;
    }

    @Override
    public void onFaceDecodeResult(FaceMessageModel model) {
        // Frames decoded by the PreviewHandler reach the UI only while a model exists and the UI
        // is still attached.
        if (model != null && mUI != null) {
            mUI.onFaceResult(model);
        }
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera camera) {
    }

    @Override
    public void catchException(Exception e) {
        // Engine-level camera exceptions are reported with code 0, like the other camera errors.
        dispatchException(0, e.getMessage());
    }

    private void dispatchException(int code, String message) {
        if (mUI != null) {
            mUI.onException(code, message);
        }
    }

    /**
     * 打开相机回调
     */
    private CameraEngine.CameraCallback mOpenCallback = new CameraEngine.CameraCallback() {
        @Override
        public void onResult(boolean result) {
            // Runs once the driver has opened. Only while the UI is resumed, it creates the
            // handler if needed, resets zoom to 0 and starts decoding.
            if (mUI.isUIResumed()) {
                if (mPreviewHandler == null) {
                    mPreviewHandler = new PreviewHandler(
                            FaceRecognitionModule.this,
                            mCameraEngine);
                }
                if (mCameraEngine != null) {
                    mCameraEngine.setZoomValue(0);
                }
                startScanner();
            }
        }

        @Override
        public void onException(Exception exception) {
            if (DEBUG) {
                FaceLog.e(TAG, "showCameraErrorView()", exception);
            }
            dispatchException(0, exception.getMessage());
        }
    };

    /**
     * 相机引擎回调
     */
    private class CameraEngineCallback implements CameraEngine.CameraCallback {
        /**
         * The holder the camera preview will be bound to once the driver opens.
         */
        private final SurfaceHolder mHolder;

        CameraEngineCallback(SurfaceHolder holder) {
            mHolder = holder;
        }

        @Override
        public void onResult(boolean isOpen) {
            // Opens only when the UI is resumed and the camera is reported closed. A configured
            // position other than 0 or 1 leaves the current camera selection in CameraAPI
            // unchanged.
            if (mUI.isUIResumed()) {
                if (!isOpen) {
                    if (DEBUG) {
                        FaceLog.d(TAG, "CameraEngine CameraCallback");
                    }
                    if (mCameraEngine != null) {
                        // 0 为前置摄像头，1 为后置摄像头
                        if (FaceEnvironment.faceSDKConfig.getCameraPosition() == 0) {
                            CameraAPI.switchToFront();
                        } else if (FaceEnvironment.faceSDKConfig.getCameraPosition() == 1) {
                            CameraAPI.switchToBack();
                        }
                        mCameraEngine.openDriver(mOpenCallback, mHolder);
                    }
                }
            }
        }

        @Override
        public void onException(Exception exception) {
            dispatchException(0, exception.getMessage());
        }
    }

    /**
     * 启动相机扫脸
     */
    private void startScanner() {
        // Same effect as startDecodePreview; it is called from mOpenCallback after each open.
        if (mPreviewHandler != null) {
            mPreviewHandler.start();
        }
    }

    private static String convertError(BaseResponse baseResponse) {
        // Returns "" for a null response and for one without requestError. Otherwise it returns
        // the error message plus a newline, e.g. "timeout" gives "timeout\n".
        if (baseResponse == null) {
            return "";
        }
        StringBuilder sBuilder = new StringBuilder();
        if (baseResponse.requestError != null) {
            sBuilder.append(baseResponse.requestError.getMessage()).append("\n");
        }

        return sBuilder.toString();
    }
}
