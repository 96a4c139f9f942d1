/*
 * Hosts the camera preview surface and a face-tracking overlay, and drives a recognition module
 * through the fragment lifecycle. The module is built by a factory in onActivityCreated, once the
 * views exist. The camera then follows the screen: onResume opens it, onPause stops the preview
 * and closes it, onStop closes it again, and onDestroy releases it. The module reports back
 * through the UIRecognition methods. onFaceResult scales the overlay to the preview frame size and
 * passes it the tracked faces. The optional string parameter travels from newInstance through the
 * arguments bundle into onCreate.
 */
package com.baidu.idl.face.platform.ui.recognition;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.idl.face.platform.FaceSDKConfig;
import com.baidu.idl.face.platform.IRecognitionOfCallback;
import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.face.platform.model.FaceUserModel;
import com.baidu.idl.face.platform.model.RecognitionType;
import com.baidu.idl.face.platform.ui.FaceFragment;
import com.baidu.idl.face.platform.ui.FaceModuleFactory;
import com.baidu.idl.face.platform.ui.IFaceContract;
import com.baidu.idl.face.platform.ui.widget.FaceTrackerOverlayView;

@Deprecated
public class FaceRecognitionFragment extends FaceFragment implements
        IFaceContract.UIRecognition {

    /**
     * Key under which newInstance stores the parameter and onCreate reads it back.
     */
    private static final String ARG_PARAM = "face_param";
    /**
     * Stays empty when the fragment was created without an arguments bundle.
     */
    private String mInitParam = "";

    // UI图层
    private View mRootView;
    /**
     * Created in code and stacked over the preview surface; its scale is reset from each decoded
     * frame in onFaceResult.
     */
    private FaceTrackerOverlayView mFaceOverlayView;
    /**
     * Taken from the layout; only its on-screen visible rectangle is used, as the face area handed
     * to the overlay.
     */
    private ImageView mImageOverlayView;
    /**
     * Created in code and exposed through getSurfaceView, so the module can attach its
     * SurfaceHolder callback to it.
     */
    private SurfaceView mSurfaceView;
    // 传感器监听
    private UISensorListener mSensorListener;

    // 人脸识别Module
    private IFaceContract.ModuleRecognition mModule;

    /**
     * The framework re-creates fragments through this no-argument constructor, so any parameter
     * has to go through newInstance.
     */
    public FaceRecognitionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     * @param param initial param.
     * @return A new instance of fragment.
     */
    public static FaceRecognitionFragment newInstance(String param) {
        // Arguments set here are kept by the framework when it re-creates the fragment, unlike
        // fields set directly on the instance.
        FaceRecognitionFragment fragment = new FaceRecognitionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mInitParam = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_face_recognition, container, false);

        // 初始化人脸识别的SurfaceView布局
        initSurfaceView(mRootView);
        // 初始化人脸检测的UI层
        initSurfaceOverLayView(mRootView);

        return mRootView;
    }

    private void initSurfaceView(View view) {
        // getActivity is usable here because onCreateView only runs while the fragment is
        // attached.
        mSurfaceView = new SurfaceView(getActivity());
        ViewGroup surfaceViewLayout = (ViewGroup) view
                .findViewById(R.id.recognition_surface_layout);
        surfaceViewLayout.addView(mSurfaceView,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The overlay goes into the same FrameLayout after the surface view, so it is drawn on top of
     * the camera preview.
     */
    private void initSurfaceOverLayView(View view) {
        mFaceOverlayView = new FaceTrackerOverlayView(getActivity());
        mImageOverlayView = (ImageView) view
                .findViewById(R.id.recognition_surface_overlay);
        ViewGroup overlayViewLayout = (ViewGroup) view.findViewById(R.id.recognition_surface_layout);
        overlayViewLayout.addView(mFaceOverlayView,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The module is created here, after onCreateView, because its openDriver reads getSurfaceView;
     * onResume follows, so mModule is set by then.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化
        mModule = FaceModuleFactory.newRecognitionInstance(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each step is null-guarded, so resuming works even when the listener or the module was
        // never created.
        if (mSensorListener != null) {
            mSensorListener.enable();
        }
        // 开始扫脸采集
        if (mModule != null) {
            // The module creates its camera engine on first use and opens the camera now if the
            // surface exists, or later from surfaceCreated.
            mModule.openDriver();
        }
    }

    @Override
    public void onPause() {
        // The decode preview is stopped before the camera driver is closed, reversing the order
        // used on resume.
        if (mModule != null) {
            mModule.stopPreview();
            mModule.closeDriver();
        }
        if (mSensorListener != null) {
            mSensorListener.disable();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // The module's closeDriver keeps its engine object, so closing again here still leaves it
        // reusable on the next onResume.
        if (mModule != null) {
            mModule.closeDriver();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseDriver frees the preview handler and engine and clears the module's UI reference,
        // so its guarded callbacks drop any late results.
        if (mModule != null) {
            mModule.releaseDriver();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 处理传感器采集回来的数据
     */
    private static class UISensorListener extends OrientationEventListener {

        /**
         * Last rotation snapped to a quarter turn; it starts at 0.
         */
        int mLastRotation;

        public UISensorListener(Context context) {
            super(context);
        }

        public UISensorListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // ORIENTATION_UNKNOWN is reported when the device lies flat and no angle can be
            // measured.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;
            }
            // Angles 31–59 degrees past a quarter mark form a dead band and are ignored, e.g. 130
            // gives 40 and is skipped, while 100 gives 10 and continues.
            int val = orientation % 90;
            if (val > 30 && val < 60) {
                return;
            }

            // Snaps to the nearest quarter and shifts it; the shift is kept only for ±90,
            // otherwise 180 is added back. Examples: 100 → 1*90−180 = −90, kept; 10 → −180+180 =
            // 0; 190 → 0+180 = 180; 280 → 90, kept; 350 → (395/90)%4 = 0 → 0.
            int newRotation = (((orientation + 45) / 90) % 4) * 90 - 180;
            if (Math.abs(newRotation) != 90) {
                newRotation += 180;
            }
            // The stored value changes only when the snapped rotation differs, so repeated
            // readings in the same quarter do nothing.
            if (mLastRotation != newRotation) {
                float fromRotation = mLastRotation - newRotation;
                mLastRotation = newRotation;
            }
        }
    }

    @Override
    public Rect getUIRect() {
        return null;
    }

    @Override
    public Context getUIContext() {
        return getActivity();
    }

    @Override
    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    public FaceSDKConfig getFaceSDKConfig() {
        // A new config is built on every call rather than cached.
        FaceSDKConfig config = FaceSDKConfig.Builder.getNewInstance()
                .addAppName("")
                .addAppId("")
                .addAppToken("")
                .build();
        return config;
    }

    @Override
    public void onFaceResult(FaceMessageModel model) {
        if (model != null) {
            // The view width is divided by the preview height and the view height by the preview
            // width, because the preview's axes are swapped against the view. Example: a 720×1280
            // view over a 1280×720 preview gives w = 720/720 = 1 and h = 1280/1280 = 1.
            float w = mFaceOverlayView.getWidth() * 1.0f / (model.getPreviewHeight() * 1.0f);
            float h = mFaceOverlayView.getHeight() * 1.0f / (model.getPreviewWidth() * 1.0f);
            mFaceOverlayView.setAspectRatio(w, h);
            mFaceOverlayView.setFPS(model.getFPS());
            Rect rect = new Rect();
            // Fills rect with the image view's visible bounds in screen coordinates; this is the
            // region the overlay draws faces into.
            mImageOverlayView.getGlobalVisibleRect(rect);
            mFaceOverlayView.setFaces(rect, model.getFaces(), model.getFaceByteArgb());
        }
    }

    @Override
    public void onRecognitionResult(int errCode, String message, FaceUserModel model) {
        // 人脸识别回调结果
    }

    @Override
    public void onTakePictureResult(byte[] pictureByte) {
        if (pictureByte != null && pictureByte.length > 0) {
            // 拍照抓拍结果
        }
    }

    @Override
    public void onPreviewResult(byte[] previewByte) {
        if (previewByte != null && previewByte.length > 0) {
            // 实时预览回调结果
        }
    }

    @Override
    public IRecognitionOfCallback getIRecognitionOfCallback() {
        return null;
    }

    /**
     * With null returned here, none of the branches in the module's recognition() matches, so no
     * request is sent.
     */
    @Override
    public RecognitionType getRecognitionType() {
        return null;
    }

    /**
     * 系统或环境发生异常时，回调该方法
     * @param errCode 错误码
     * @param message 错误信息
     */
    @Override
    public void onException(int errCode, String message) {
        // 错误回调
    }

    /**
     * 查询搜索界面是否处于运行状态
     * @return true:运行状态 false:未运行状态
     */
    @Override
    public boolean isUIResumed() {
        // True only between onResume and onPause; the module checks it before opening the camera.
        return isResumed();
    }

    /**
     * 打开或关闭闪光灯回调，目前没有用到
     */
    @Override
    public void onFlashResult(boolean isOn) {
        // 打开或关闭闪光灯
    }

    /**
     * 放大缩小
     */
    @Override
    public void onZoomResult() {
    }

    private void initSensorListener() {
        // SENSOR_DELAY_UI sets how often orientation events are delivered.
        mSensorListener = new UISensorListener(getActivity(), SensorManager.SENSOR_DELAY_UI);
    }
}
