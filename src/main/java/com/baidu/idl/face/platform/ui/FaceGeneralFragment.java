/*
 * Runs a face capture and liveness check over a live camera preview and shows spoken and written
 * tips as it goes. The module built in onActivityCreated opens the camera in onResume, closes it
 * in onPause and onStop, and releases it in onDestroy. It delivers each frame to onFaceResult,
 * which asks the detect strategy whether the face is placed well. If liveness actions are
 * configured, it then asks the liveness strategy whether the current action was done. On success
 * it keeps the tracker's best image and calls verifySuccess one second later. On a timeout it
 * stops frame handling and calls processTimeout. Tip counts and session data build up in the
 * statistics maps. mFaceOfOptionsModel must be assigned before onCreate, because liveness setup
 * reads it there.
 */
package com.baidu.idl.face.platform.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.FaceSDKConfig;
import com.baidu.idl.face.platform.FaceSDKEngine;
import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.common.FaceTipsHelper;
import com.baidu.idl.face.platform.model.FaceLivenessType;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;
import com.baidu.idl.face.platform.ui.widget.FaceTrackerOverlayView;
import com.baidu.idl.face.platform.utils.BitmapUtils;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceTracker;
import com.baidu.idl.facesdk.FaceVerifyData;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述: 活体检测页面
 */
public class FaceGeneralFragment extends FaceFragment implements IFaceContract.UIGeneral {

    protected static final String TAG = FaceGeneralFragment.class.getSimpleName();

    protected View mRootView;
    protected SurfaceView mSurfaceView;
    protected ImageView mSoundView;
    protected TextView mTipsView;
    protected ImageView mCloseView;
    protected ImageView mFaceOverlayView;
    protected String mInitParam = "";
    /**
     * Created in onActivityCreated and null until then, which is why every lifecycle hook checks
     * it before use.
     */
    protected IFaceContract.ModuleGeneral mModule;
    /**
     * Filled by saveBestFaceImage from the tracker's first verify record, and read by
     * getBestFaceImage as mBestImageRows rows of mBestImagecols ARGB pixels.
     */
    protected int[] mBestImage;     // 模组采集的最优一帧图片数据
    protected int mBestImageRows;     // 模组采集的最优一帧图片的抽象矩阵行数
    protected int mBestImagecols;     //  模组采集的最优一帧图的抽象矩阵列数

    /**
     * Required liveness actions taken from the options; a null or empty list clears
     * mIsVerifyLiveness, so a frame that passes detection succeeds without any action.
     */
    protected List<FaceLivenessType> mLivenessArray = null;
    protected boolean mIsVerifyLiveness = true;     // 配置项是否加入活体检测
    /**
     * Faces from the latest frame with data; set to null when a frame arrives with no model, and
     * read as mFaceInfo[0] by the liveness call and by the delayed success task.
     */
    protected FaceInfo[] mFaceInfo = null;
    /**
     * On-screen bounds of the overlay image, measured on the first frame with data and reused
     * afterwards; passed to performDetect as the region the face must fill.
     */
    protected Rect mOverlayRect = null;
    protected int mDisplayWidth = 0;     // 屏幕宽度
    protected int mDisplayHeight = 0;     // 屏幕高度
    /**
     * Cleared on a detect or liveness timeout; once false, onFaceResult drops every later frame
     * and refreshTips sends no tip, and nothing in this class sets it back.
     */
    protected volatile boolean mIsPreviewing = true;     // 正在预览
    /**
     * Follows the options' sound setting at creation and the sound button afterwards; its value is
     * passed with every tip message.
     */
    protected volatile boolean mIsEnableSound = true;     // 开启声音
    /**
     * Created in onCreateView; onFaceResult asks it whether a tip is still playing before it
     * judges a frame.
     */
    protected FaceTipsHelper mFaceTipsHelper = null;
    protected FaceOfOptionsModel mFaceOfOptionsModel = null;
    protected long mTimeout = 0;

    /**
     * When true, saveLivenessImage encodes each saved action frame as JPEG base64 into
     * mBase64ImageMap; it is false by default and nothing here sets it.
     */
    protected boolean isSaveImageBase64 = false;     //是否保存Base64数据
    /**
     * Keyed by liveness type name, so a later frame saved for the same action replaces the earlier
     * one.
     */
    protected HashMap<String, String> mBase64ImageMap = new HashMap<>();     //存放活体检测照片信息
    /**
     * Last tip id seen by saveTipsStatistic; a tip repeated over consecutive frames is counted
     * once until a different id comes in between.
     */
    protected int mStatisticDetectResId = 0;     //保存提示语defaultId
    /**
     * Session record: stm at creation, ftm when a face first appears, lv the actions saved joined
     * with '&', and etm at destroy.
     */
    protected HashMap<String, String> mStatisticMessage = new HashMap<>();
    /**
     * Per-category count of tip runs, keyed by names such as stayStill or moveFace.
     */
    protected HashMap<String, Integer> mStatisticDetectMessage = new HashMap<>();
    protected FaceTrackerOverlayView mFaceGeneralOverlayView;    // 画人脸追踪精度框

    // 人脸算法接口封装
    protected IDetectStrategy mDetect;
    // 活体检测算法接口封装
    protected ILivenessStrategy mLiveness;

    //fragment 实例化入口
    public static FaceGeneralFragment newInstance(String initCamera) {

        // Gives the fragment an empty argument bundle and empties its base64 map before returning
        // it.
        FaceGeneralFragment fragment = new FaceGeneralFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        if (fragment.mBase64ImageMap != null) {
            fragment.mBase64ImageMap.clear();
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The detect strategy is built before the liveness strategy, and both exist before any
        // frame can arrive; both steps read mFaceOfOptionsModel.
        initDetectStatus();
        initLivenessStatus();
        if (null != mFaceOfOptionsModel) {
            mIsEnableSound = mFaceOfOptionsModel.isSound();
        }

        // 清空人脸检测跟踪缓存
        if (FaceSDKEngine.getInstance() != null
                && FaceSDKEngine.getInstance().getFaceTracker() != null) {
            // Drops faces tracked in an earlier session so this session starts with an empty
            // tracker; skipped when the engine or its tracker is absent.
            FaceSDKEngine.getInstance().getFaceTracker().clearTrackedFaces();
        }

        // 开始检测初始化
        mStatisticMessage.clear();
        // stm is stored in milliseconds, while ftm and etm are stored in whole seconds.
        mStatisticMessage.put("appid", getActivity().getPackageName());
        mStatisticMessage.put("os", "android");
        mStatisticMessage.put("system", FaceEnvironment.SYS_VERSION);
        mStatisticMessage.put("version", "1.0.0");
        mStatisticMessage.put("de", FaceEnvironment.getDeviceInfo());
        mStatisticMessage.put("stm", "" + System.currentTimeMillis());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 保持屏幕长亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mRootView = inflater.inflate(R.layout.fragment_face_general, container, false);
        ViewGroup surfaceLayout = (ViewGroup) mRootView.findViewById(R.id.general_surface_layout);
        // The surface view is created in code and added to the surface layout; getSurfaceView
        // hands this same view to the module.
        initSurfaceView(surfaceLayout);

        mRootView.findViewById(R.id.general_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button leaves through the activity's back handling.
                quit();
            }
        });

        mFaceOverlayView = (ImageView) mRootView.findViewById(R.id.general_surface_overlay);
        mCloseView = (ImageView) mRootView.findViewById(R.id.general_close);
        mSoundView = (ImageView) mRootView.findViewById(R.id.general_sound);
        // The first icon shows the sound setting read from the options in onCreate.
        mSoundView.setImageResource(mIsEnableSound ? R.mipmap.ic_enable_sound
                : R.mipmap.ic_disable_sound);
        mSoundView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the setting and the icon together; later tips use the new value.
                mIsEnableSound = !mIsEnableSound;
                mSoundView.setImageResource(mIsEnableSound ? R.mipmap.ic_enable_sound
                        : R.mipmap.ic_disable_sound);
            }
        });

        mTipsView = (TextView) mRootView.findViewById(R.id.general_tips);
        mFaceGeneralOverlayView = (FaceTrackerOverlayView) mRootView.findViewById(R.id.general_canvas);
        // The tips helper writes into mTipsView and must exist before the first frame, because
        // onFaceResult asks it about playing tips.
        mFaceTipsHelper = new FaceTipsHelper(getActivity(), mTipsView);

        return mRootView;
    }

    private void initDetectStatus() {
        // Display size in pixels is recorded once and later passed with every frame to
        // performDetect.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        mDisplayWidth = dm.widthPixels;
        mDisplayHeight = dm.heightPixels;

        mDetect = new DefaultDetectStrategy();
        mDetect.setFaceOfOptions(mFaceOfOptionsModel);
    }

    private void initLivenessStatus() {
        // Dereferences the options model, so it must be set by then; a null or empty list disables
        // liveness, but a strategy is still built because onFaceResult and onStop call it in every
        // case.
        mLivenessArray = mFaceOfOptionsModel.getFaceLivenessType();
        if (null == mLivenessArray
                || mLivenessArray.size() == 0) {
            mIsVerifyLiveness = false;
        }

        mLiveness = new DefaultLivenessStrategy(mLivenessArray);
    }

    private void initSurfaceView(ViewGroup vg) {
        mSurfaceView = new SurfaceView(getActivity());
        // The surface fills its parent layout.
        vg.addView(mSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The module needs the activity, so it is created here and not in onCreate; subclasses can
        // swap it by overriding getGeneralModule.
        mModule = getGeneralModule(FaceGeneralFragment.this);
    }

    protected IFaceContract.ModuleGeneral getGeneralModule(IFaceContract.UIGeneral ui) {
        // Passes this fragment as the UI side the module reports frames and results to.
        return FaceModuleFactory.newGeneralInstance(ui);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mModule != null) {
            // The driver is opened before the preview starts; onPause undoes both in reverse
            // order.
            mModule.openDriver();
            mModule.startPreview();
        }
    }

    @Override
    public void onPause() {
        if (mModule != null) {
            // The preview stops before the driver closes, the reverse of onResume.
            mModule.stopPreview();
            mModule.closeDriver();
        }
        super.onPause();
    }


    @Override
    public void onStop() {
        if (mModule != null) {
            // closeDriver runs again after onPause, and liveness state is reset so a return to
            // this screen does not carry over action progress.
            mModule.closeDriver();
        }
        if (mLiveness != null) {
            mLiveness.reset();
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
        if (mModule != null) {
            // The driver is released only at destroy; etm is stored in whole seconds.
            mModule.releaseDriver();
        }

        String overTime = System.currentTimeMillis() / 1000 + "";
        mStatisticMessage.put("etm", overTime);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onException(int code, String msg) {

    }

    @Override
    public Rect getUIRect() {
        return null;
    }

    @Override
    public Context getUIContext() {
        // The module gets the hosting activity as its context, which is null once the fragment is
        // detached.
        return getActivity();
    }

    @Override
    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    @Override
    public FaceSDKConfig getFaceSDKConfig() {
        // A new config is built from fixed name, id and token strings on every call.
        FaceSDKConfig config = FaceSDKConfig.Builder.getNewInstance()
                .addAppName("appName")
                .addAppId("appId")
                .addAppToken("appToken")
                .build();
        return config;
    }

    @Override
    public void onFaceResult(FaceMessageModel model) {
        // Frames are dropped after a timeout, while a tip is still playing, or while an earlier
        // frame's liveness check is marked in progress, so only one frame is judged at a time and
        // tips are not cut off.
        if (!mIsPreviewing
                || mFaceTipsHelper.isTipsPlaying()
                || mLiveness.getLivenessFlag()) {
            return;
        }

        // A null model carries no frame, so the detect frame count is reset and nothing else runs.
        if (model != null) {
            mFaceInfo = model.getFaces();
        } else {
            mFaceInfo = null;
            if (mDetect != null) {
                mDetect.resetDetectFrame(); // 当脸离开屏幕框时重置
            }
            return;
        }

        // ftm is set once, by the first frame that has at least one face, and is never
        // overwritten.
        if (null != mFaceInfo
                && mFaceInfo.length > 0
                && !mStatisticMessage.containsKey("ftm")) {
            String firstTime = System.currentTimeMillis() / 1000 + "";
            mStatisticMessage.put("ftm", firstTime);
        }

        // 获取预览布局
        if (mOverlayRect == null ) {
            // Global visible bounds are known only after layout, so the rect is measured here on
            // the first frame with data; with corrX at 0 the set call keeps the measured bounds.
            mOverlayRect = new Rect();
            DensityUtils.dip2px(getActivity(), 100);
            int corrX = 0;

            mFaceOverlayView.getGlobalVisibleRect(mOverlayRect);
            // 调整人脸检测框
            mOverlayRect.set(mOverlayRect.left - corrX, mOverlayRect.top,
                    mOverlayRect.right + corrX, mOverlayRect.bottom);
        }

        // 获取活体检测状态
        FaceLivenessType type = mLiveness.getCurrentFaceLivenessType();
        // The detector is given the current required action and the tip now playing before it
        // judges the frame, so its answer fits the liveness step.
        mDetect.setLivenessType(type);
        // 设置sdk正在播放的提示类型
        mDetect.setTipsLivenessType(mFaceTipsHelper.getTipsLivenessType());
        // 活体检测中传入图像数据
        int detectRes = mDetect.performDetect(mDisplayWidth, mDisplayHeight, model.getPreviewWidth(),
                model.getPreviewHeight(), mOverlayRect, mFaceInfo, model.getErrCode(), model.getFaceByteArgb());

        // A result of 0 means the face passed detection in the overlay region; any other value is
        // a string resource id for the tip to show, such as R.string.detect_face_in.
        if (detectRes == 0) {
            // With no liveness actions, a passing frame succeeds as soon as the tracker holds a
            // verify record.
            if (!mIsVerifyLiveness) {
                // 获取模组数据是否准备
                if (!isPrepareDataSuccess()) {
                    return;
                }

                // 设置最佳人脸
                saveBestFaceImage();

                mModule.onFaceSuccess();
                refreshTips(R.string.liveness_success_notips, R.string.liveness_good,
                        R.raw.liveness_good);
                final FaceMessageModel message = model;
                int previewWidth = message.getPreviewWidth();
                int previewHeight = message.getPreviewHeight();
                // verifySuccess runs 1000 ms later on the view's handler, after the success tip
                // has been sent. The preview rect it gets uses the preview height as its width and
                // the preview width as its height.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 验证通过回调
                        verifySuccess(message, mFaceInfo[0],
                                new Rect(0, 0, previewHeight, previewWidth),
                                mDetect.getPreviewRect());
                        mModule.onFaceSuccess();
                    }
                }, 1000);
                return;
            }

            // 标记活体检测进行中
            mLiveness.setLivenessFlag(true);
            // 活体检测
            int liveErr = mLiveness.liveness(mFaceInfo[0].is_live);

            // 判断是否活体检测超时
            if (mLiveness.isTimeout()) {
                // On a timeout the liveness flag stays set and mIsPreviewing is cleared, so no
                // later frame is handled before processTimeout takes over.
                mIsPreviewing = false;
                processTimeout("liveness timeout");
            } else {
                // liveErr 0 means the liveness check passed. -1 shows the strategy's own tip. Any
                // other value is treated as a tip id: the frame is saved for the current action,
                // and the tip is sent along with the good tip and its sound.
                if (liveErr == 0) {
                    // 获取模组数据是否准备
                    if (!isPrepareDataSuccess()) {
                        // The flag is cleared before returning so a later frame can try again once
                        // the tracker has data.
                        mLiveness.setLivenessFlag(false);
                        return;
                    }

                    // 设置最佳人脸
                    saveBestFaceImage();

                    // 设置活体动作照片（相对优质）
                    saveLivenessImage(type, model.getFaceByteArgb(),
                            new Rect(0, 0, model.getPreviewHeight(), model.getPreviewWidth()),
                            mDetect.getPreviewRect());

                    mModule.onFaceSuccess();
                    refreshTips(R.string.liveness_success_notips, R.string.liveness_good,
                            R.raw.liveness_good);
                    final FaceMessageModel message = model;
                    int previewWidth = message.getPreviewWidth();
                    int previewHeight = message.getPreviewHeight();
                    // Same delayed success path as in the no-liveness case, after the best image
                    // and the current action's photo have been saved.
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            verifySuccess(message, mFaceInfo[0], new Rect(0, 0, previewHeight,
                                    previewWidth), mDetect.getPreviewRect());
                            mModule.onFaceSuccess();
                        }
                    }, 1000);
                } else if (liveErr != -1) {
                    // 设置活体动作照片（相对优质）
                    saveLivenessImage(type, model.getFaceByteArgb(),
                            new Rect(0, 0, model.getPreviewHeight(), model.getPreviewWidth()),
                            mDetect.getPreviewRect());
                    // The good tip and its sound are passed as the last tip and sound, together
                    // with the new tip.
                    refreshTips(liveErr, R.string.liveness_good, R.raw.liveness_good);
                } else if (liveErr == -1) {
                    // 设置活体错误提示
                    refreshTips(mLiveness.getLivenessTipsRes(), 0, 0);
                }

                // The flag is cleared on every path that does not time out, so the next frame is
                // accepted.
                mLiveness.setLivenessFlag(false);
            }

        } else {
            // 活体与离屏的状态错误显示
            if (detectRes == R.string.detect_face_in && ((mFaceInfo == null) || (mFaceInfo.length == 0))) {
                // A detect_face_in result with no faces means the face was lost, so liveness
                // progress and the detect frame count are both reset; any other failure only
                // resets the liveness state through resetState.
                mLiveness.reset();
                mDetect.resetDetectFrame();
            } else {
                mLiveness.resetState();
            }

            // The detect timeout is checked only on failed frames; on a timeout no tip is shown
            // and processTimeout gets the reason text.
            if (mDetect.isTimeout()) {
                mIsPreviewing = false;
                processTimeout("detect timeout");
            } else {
                refreshTips(detectRes, 0, 0);
            }
        }
    }

    private void refreshTips(int resId, int lastResId, int lastMusicResId) {
        // The sound comes from the detector's table for this id; when that returns 0, the liveness
        // table is tried instead.
        int musicId = mDetect.getDetectSound(resId);
        if (musicId == 0) {
            musicId = mLiveness.getLivenessSound(resId);
        }

        // Tips are sent only for a non-zero id while previewing, but the statistic below is
        // recorded in every case, including id 0 and after a timeout.
        if (resId != 0
                && mIsPreviewing) {
            mFaceTipsHelper.sendTipsMessage(resId, musicId, lastResId, lastMusicResId, mIsEnableSound);
        }

        // 统计每一个单独提示语错误
        saveTipsStatistic(resId);
    }


    private void saveTipsStatistic(int resId) {
        // Counts runs, not frames. For example, detect_keep, detect_keep, detect_zoom_in,
        // detect_keep gives stayStill 2 and moveClose 1. Ids not listed still update the last id
        // but add no count.
        if (mStatisticDetectResId != resId) {
            mStatisticDetectResId = resId;

            if (resId == R.string.detect_occ_eye_left) {
                // Each branch reads the current count, starts at 1 when it is absent, and writes
                // the new value back under its key.
                Integer value = mStatisticDetectMessage.get("leftEyeOccusion");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("leftEyeOccusion", value);
            } else if (resId == R.string.detect_occ_eye_right) {
                Integer value = mStatisticDetectMessage.get("rightEyeOccusion");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("rightEyeOccusion", value);
            } else if (resId == R.string.detect_occ_nose) {
                Integer value = mStatisticDetectMessage.get("noseOccusion");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("noseOccusion", value);
            } else if (resId == R.string.detect_occ_mouth) {
                Integer value = mStatisticDetectMessage.get("mouthOccusion");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("mouthOccusion", value);
            } else if (resId == R.string.detect_occ_face_left) {
                Integer value = mStatisticDetectMessage.get("leftFaceOccusion");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("leftFaceOccusion", value);
            } else if (resId == R.string.detect_occ_face_right) {
                Integer value = mStatisticDetectMessage.get("rightFaceOccusion");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("rightFaceOccusion", value);
            } else if (resId == R.string.detect_occ_chin) {
                Integer value = mStatisticDetectMessage.get("chinOccusion");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("chinOccusion", value);
            } else if (resId == R.string.detect_low_light) {
                Integer value = mStatisticDetectMessage.get("lightUp");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("lightUp", value);
            } else if (resId == R.string.detect_keep) {
                Integer value = mStatisticDetectMessage.get("stayStill");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("stayStill", value);
            } else if (resId == R.string.detect_zoom_in) {
                Integer value = mStatisticDetectMessage.get("moveClose");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("moveClose", value);
            } else if (resId == R.string.detect_zoom_out) {
                Integer value = mStatisticDetectMessage.get("moveFurther");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("moveFurther", value);
            } else if (resId == R.string.detect_head_up) {
                Integer value = mStatisticDetectMessage.get("headUp");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("headUp", value);
            } else if (resId == R.string.detect_head_down) {
                Integer value = mStatisticDetectMessage.get("headDown");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("headDown", value);
            } else if (resId == R.string.detect_head_left) {
                Integer value = mStatisticDetectMessage.get("turnLeft");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("turnLeft", value);
            } else if (resId == R.string.detect_head_right) {
                Integer value = mStatisticDetectMessage.get("turnRight");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("turnRight", value);
            } else if (resId == R.string.detect_face_in) {
                // moveFace counts runs of the same tip that onFaceResult treats as a lost face
                // when no faces are present.
                Integer value = mStatisticDetectMessage.get("moveFace");
                if (value != null) {
                    value = value + 1;
                } else {
                    value = 1;
                }
                mStatisticDetectMessage.put("moveFace", value);
            }
        }

    }

    private void saveLivenessImage(FaceLivenessType type,int[] imgData, Rect previewRect,
                                   Rect detectRect) {
        // With saving on, the frame is turned into a bitmap from the preview and detect rects,
        // encoded as a quality-80 JPEG in base64 with '\/' turned into '/', stored under the
        // action name, and then the bitmap is recycled.
        if (isSaveImageBase64) {
            System.currentTimeMillis();
            Bitmap bitmap = BitmapUtils.createLivenessBitmap(getActivity(), imgData, previewRect,
                    detectRect, 0);
            String base64 = BitmapUtils.bitmapToJpegBase64(bitmap, 80);
            if (base64 != null && base64.length() > 0) {
                base64 = base64.replace("\\/", "/");
                mBase64ImageMap.put(type.name(), base64);
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // The action name is always appended to lv, with or without base64 saving. For example,
        // saves for actions A, B and then A give "A&B&A".
        if (null != mStatisticMessage) {
            String value = mStatisticMessage.get("lv");
            if (value == null) {
                value = type.name();
            } else {
                value = value + "&" + type.name();
            }

            mStatisticMessage.put("lv", value);
        }

    }

    /**
     * 获取生物模组数据是否准备好
     *
     * @return
     */
    private boolean isPrepareDataSuccess() {
        // True only when the tracker exists and returns at least one verify record for index 0;
        // both success paths wait for this before calling saveBestFaceImage.
        boolean isSuccess = false;
        FaceTracker faceTracker = FaceSDKEngine.getInstance().getFaceTracker();
        if (faceTracker != null) {
            FaceVerifyData[] value = faceTracker.get_FaceVerifyData(0);
            if (value != null && value.length > 0) {
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    /**
     * 设置人脸识别数据中的最优图片
     */
    private void saveBestFaceImage() {
        // Called only after isPrepareDataSuccess has returned true; if no record comes back now,
        // the previous best image is kept.
        FaceTracker faceTracker = FaceSDKEngine.getInstance().getFaceTracker();
        FaceVerifyData[] faceVerifyDatas = faceTracker.get_FaceVerifyData(0);
        if (null != faceVerifyDatas && faceVerifyDatas.length > 0) {
            mBestImage = faceVerifyDatas[0].mRegImg;
            mBestImageRows = faceVerifyDatas[0].rows;
            mBestImagecols = faceVerifyDatas[0].cols;
        }
    }

    /**
     * 获取生物模组最优一帧人脸照片
     * @return
     */
    protected Bitmap getBestFaceImage() {
        // Builds a cols × rows ARGB_8888 bitmap with a stride of cols, so it is valid only after
        // saveBestFaceImage has run. For example, 480 rows and 640 cols read 307200 ints.
        Bitmap bitmap = Bitmap.createBitmap(mBestImagecols, mBestImageRows,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(mBestImage, 0, mBestImagecols, 0, 0,
                mBestImagecols, mBestImageRows);
        return bitmap;
    }

    @Override
    public void onZoomResult() {

    }

    @Override
    public void onTakePictureResult(byte[] pictureByte) {
        if (null != pictureByte
                && pictureByte.length > 0) {
        }

    }

    @Override
    public void onPreviewResult(byte[] previewByte) {
        if (null != previewByte
                && previewByte.length > 0) {

        }
    }

    /**
     * 下面两个方法需要子类重写，实现 通过或超时 情况
     * @param message
     * @param faceInfo
     * @param previewRect
     * @param detectRect
     */
    protected void verifySuccess(FaceMessageModel message, FaceInfo faceInfo,
                                  Rect previewRect, Rect detectRect) {

    }

    /**
     * Called with "detect timeout" or "liveness timeout" after mIsPreviewing has been cleared;
     * here it does nothing, so subclasses supply the behaviour.
     */
    protected void processTimeout(String message) {

    }

    /**
     * 本地保存开启拍照功能
     * @param bitmap
     */
    protected void saveTakePicture(Bitmap bitmap) {

    }

    @Override
    public boolean isUIResumed() {
        // Lets the module check whether this fragment is currently resumed.
        return isResumed();
    }

    @Override
    public void onFlashResult(boolean isOn) {

    }

    protected void quit() {
        // Goes through the activity's back handling, the same as the close button.
        getActivity().onBackPressed();
    }

    protected String getStatisticMessage() {
        // Returns an empty string here; none of the collected statistics maps are included.
        return "";
    }
}
