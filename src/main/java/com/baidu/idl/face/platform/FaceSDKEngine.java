/*
 * Holds one process-wide engine that sets up a shared face tracker and opens capture screens as
 * fragments. initialize builds a config and stores it, the application context and the app id in
 * FaceEnvironment statics. It then creates and tunes the tracker and raises the init flag. detect
 * and liveness each wrap the caller's options in a new model, which needs the stored context, so
 * initialize must run first. They apply any positive thresholds to the tracker and swap a fragment
 * into the given container under a fixed tag. release clears the instance, flag, tracker and
 * stored config and context, so a later getInstance yields an uninitialized engine.
 */
package com.baidu.idl.face.platform;

import android.app.Activity;
import android.content.Context;

import com.baidu.idl.face.platform.model.FaceLivenessType;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;
import com.baidu.idl.face.platform.model.RecognitionType;
import com.baidu.idl.face.platform.ui.collection.FaceCollectionFragment;
import com.baidu.idl.face.platform.ui.liveness.FaceLivenessCollectionFragment;
import com.baidu.idl.face.platform.ui.recognition.FaceRecogFragment;
import com.baidu.idl.face.platform.ui.register.FaceTakePhotoFragment;
import com.baidu.idl.facesdk.FaceSDK;
import com.baidu.idl.facesdk.FaceTracker;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 人脸SDK入口（单例）
 */
public class FaceSDKEngine {

    /**
     * Set only at the end of initialize, after the tracker is built, and cleared by release; while
     * false, getInstanceFaceTracker returns null.
     */
    private boolean mInitFlag = false;
    /**
     * Built by initSDK and exposed through getFaceTracker. Its thresholds are changed again by
     * setSDKThreshold each time a capture screen is opened, so every holder sees the latest
     * values.
     */
    private FaceTracker mFaceTracker;
    /**
     * Created lazily by getInstance and reset to null by release, after which getInstance builds a
     * fresh engine with no tracker.
     */
    private static FaceSDKEngine instance = null;

    private FaceSDKEngine() {

    }

    /**
     * 获取单例
     */
    public static FaceSDKEngine getInstance() {
        // Double-checked creation: the outer test skips the class lock once an instance exists.
        // The inner test keeps two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (FaceSDKEngine.class) {
                if (instance == null) {
                    instance = new FaceSDKEngine();
                }
            }
        }
        return instance;
    }

    /**
     * @param context
     * @param appId
     */
    public void initialize(Context context, String appId) {
        // Enables liveness analysis for both register and recognition and lists eye and mouth as
        // the liveness actions.
        FaceSDKConfig config = FaceSDKConfig.Builder.getNewInstance()
                .addAppName("appName")
                .addAppId(appId)
                .setRegisterLivenessAnalyze(true)
                .setRecognitionLivenessAnalyze(true)
                .addLivenessType(Arrays.asList(
                        FaceLivenessType.Eye,
                        FaceLivenessType.Mouth
                ))
                .build();
        // The application context, not the passed one, is stored; getDefaultFaceOptions later
        // reads it to build every option model.
        FaceEnvironment.sApplication = context.getApplicationContext();
        FaceEnvironment.faceSDKConfig = config;
        FaceEnvironment.appId = appId;
        // 初始化
        initSDK(context, appId);
        // Raised only after initSDK returns, so if building the tracker throws, isInit stays
        // false.
        mInitFlag = true;
    }

    private void initSDK(Context context, String appId) {
        mFaceTracker = new FaceTracker(
                context.getAssets(),
                context,
                appId,
                "",
                FaceSDK.AlignMethodType.CDNN,
                FaceSDK.ParsMethodType.NOT_USE);

        mFaceTracker.set_isFineAlign(false);
        mFaceTracker.set_isVerifyLive(true);
        // Quality defaults set here stay in force until setSDKThreshold overrides them with
        // positive values from a screen's options.
        mFaceTracker.set_min_face_size(200);

        mFaceTracker.set_isCheckQuality(true);
        mFaceTracker.set_occlu_thr(0.5f);
        mFaceTracker.set_blur_thr(0.7f);
        mFaceTracker.set_illum_thr(40f);
        mFaceTracker.set_eulur_angle_thr(10, 10, 10);

        // 使用4个线程
        FaceSDK.setNumberOfThreads(4);
    }

    /**
     * 阈值配置
     */
    private void setSDKThreshold(FaceOfOptionsModel faceOfOptionsModel) {
        // A null tracker means initialize has not run or release has run; nothing is changed then.
        if (mFaceTracker == null || faceOfOptionsModel == null) {
            return;
        }
        // Zero or negative means keep the current threshold. For example, occlusion 0 leaves 0.5
        // from initSDK, or whatever an earlier call set.
        if (faceOfOptionsModel.getOcclusionValue() > 0) {
            mFaceTracker.set_occlu_thr(faceOfOptionsModel.getOcclusionValue());
        }
        if (faceOfOptionsModel.getBlurnessValue() > 0) {
            mFaceTracker.set_blur_thr(faceOfOptionsModel.getBlurnessValue());
        }
        if (faceOfOptionsModel.getBrightnessValue() > 0) {
            mFaceTracker.set_illum_thr(faceOfOptionsModel.getBrightnessValue());
        }
        if (faceOfOptionsModel.getAngleValue() > 0) {
            // One angle value is truncated to int and used for all three Euler axes, so 12.8 gives
            // (12, 12, 12).
            mFaceTracker.set_eulur_angle_thr((int) faceOfOptionsModel.getAngleValue(),
                    (int) faceOfOptionsModel.getAngleValue(),
                    (int) faceOfOptionsModel.getAngleValue());
        }
        // Applied only within 256..720 inclusive; 200 or 800 leave the tracker's crop size as it
        // was.
        if (faceOfOptionsModel.getCropBestImageSize() >= 256 && faceOfOptionsModel.getCropBestImageSize() <= 720) {
            mFaceTracker.set_cropFaceSize(faceOfOptionsModel.getCropBestImageSize());
        }
    }

    /**
     * 通用采集
     */
    public void detect(Activity activity, int layoutId,
                       FaceOfOptionsModel faceOfOptionsModel,
                       IDetectOfCallback detectOfCallback) {
        // General capture turns liveness off by zeroing the count and emptying the type list on
        // the caller's own object, before it is copied into the new model.
        if (faceOfOptionsModel != null) {
            faceOfOptionsModel.setFaceLivenessCount(0);
            faceOfOptionsModel.setFaceLivenessType(new ArrayList<FaceLivenessType>());
        }
        FaceCollectionFragment faceCollectionFragment = FaceCollectionFragment
                .newInstance(
                        getDefaultFaceOptions(faceOfOptionsModel),
                        detectOfCallback);
        // replace removes any fragment already in the layoutId container. commit only schedules
        // the change, so the fragment attaches later on the main thread.
        activity.getFragmentManager().beginTransaction()
                .replace(layoutId, faceCollectionFragment,
                        FaceSDKFragmentTag.FRAGMENT_TAG_COLLECTION).commit();
    }

    /**
     * 活体采集
     */
    public void liveness(Activity activity, int layoutId,
                         FaceOfOptionsModel faceOfOptionsModel,
                         ILivenessOfCallback livenessOfCallback) {
        // Unlike detect, the caller's liveness count and types are passed through unchanged.
        FaceLivenessCollectionFragment faceLivenessCollectionFragment = FaceLivenessCollectionFragment
                .newInstance(getDefaultFaceOptions(faceOfOptionsModel),
                        livenessOfCallback);
        activity.getFragmentManager().beginTransaction()
                .replace(layoutId, faceLivenessCollectionFragment,
                        FaceSDKFragmentTag.FRAGMENT_TAG_LIVENESS).commit();
    }

    /**
     * 识别采集
     */
    @Deprecated
    private void recognitionWithId(Activity activity, int layoutId, String groupId, String userId,
                           String id, String name,
                           FaceOfOptionsModel faceOfOptionsModel,
                           IRecognitionOfCallback recognitionOfCallback) {
        // Recognition with extra id and name arguments; it follows the same
        // build-options-then-replace pattern, under the shared recognition tag.
        FaceRecogFragment faceRecogFragment = FaceRecogFragment
                .newInstance(RecognitionType.recognitionWithId,
                        groupId, userId, id, name,
                        getDefaultFaceOptions(faceOfOptionsModel),
                        recognitionOfCallback);
        activity.getFragmentManager().beginTransaction()
                .replace(layoutId, faceRecogFragment,
                        FaceSDKFragmentTag.FRAGMENT_TAG_RECOGNITION).commit();
    }

    /**
     * 识别
     */
    @Deprecated
    private void identify(Activity activity, int layoutId, String groupId, String userId,
                  FaceOfOptionsModel faceOfOptionsModel,
                  IRecognitionOfCallback recognitionOfCallback) {
        // Same as recognitionWithId but without id and name, using the identify type.
        FaceRecogFragment faceRecogFragment = FaceRecogFragment
                .newInstance(RecognitionType.identify,
                        groupId, userId,
                        getDefaultFaceOptions(faceOfOptionsModel),
                        recognitionOfCallback);
        activity.getFragmentManager().beginTransaction()
                .replace(layoutId, faceRecogFragment,
                        FaceSDKFragmentTag.FRAGMENT_TAG_RECOGNITION).commit();
    }

    /**
     * 识别（不推荐）
     */
    @Deprecated
    private void recognition(Activity activity, int layoutId, String groupId, String userId,
                     FaceOfOptionsModel faceOfOptionsModel,
                     IRecognitionOfCallback recognitionOfCallback) {
        FaceRecogFragment faceRecogFragment = FaceRecogFragment
                .newInstance(RecognitionType.recognition,
                        groupId, userId,
                        getDefaultFaceOptions(faceOfOptionsModel),
                        recognitionOfCallback);
        activity.getFragmentManager().beginTransaction()
                .replace(layoutId, faceRecogFragment,
                        FaceSDKFragmentTag.FRAGMENT_TAG_RECOGNITION).commit();
    }

    /**
     * 注册采集（不推荐）
     */
    @Deprecated
    private void register(Activity activity, int layoutId, String groupId, String userId,
                  FaceOfOptionsModel faceOfOptionsModel,
                  IRegisterOfCallback registerOfCallback) {
        // The register screen goes under its own tag, so it can be found apart from the
        // recognition screens.
        FaceTakePhotoFragment faceTakePhotoFragment = FaceTakePhotoFragment
                .newInstance(groupId, userId,
                        getDefaultFaceOptions(faceOfOptionsModel),
                        registerOfCallback);
        activity.getFragmentManager().beginTransaction()
                .replace(layoutId, faceTakePhotoFragment,
                        FaceSDKFragmentTag.FRAGMENT_TAG_REGISTER).commit();
    }

    private FaceOfOptionsModel getDefaultFaceOptions(FaceOfOptionsModel faceOfOptionsModel) {
        // Reads the context stored by initialize; before that, or after release, null is passed
        // in.
        FaceOfOptionsModel model = new FaceOfOptionsModel(FaceEnvironment.sApplication, faceOfOptionsModel);
        // Thresholds come from the caller's options argument, not from the model just built. A
        // null argument changes nothing.
        setSDKThreshold(faceOfOptionsModel);
        return model;
    }

    /**
     * 是否已初始化
     */
    public boolean isInit() {
        return this.mInitFlag;
    }

    /**
     * FaceTracker返回
     */
    public FaceTracker getFaceTracker() {
        return this.mFaceTracker;
    }

    /**
     * Check实例获取
     */
    public static FaceTracker getInstanceFaceTracker() {
        // Static, null-checked access: it returns null if there is no instance, the engine is not
        // initialized, or the tracker is missing.
        if (instance == null || !instance.mInitFlag || instance.mFaceTracker == null) {
            return null;
        }
        return instance.mFaceTracker;
    }

    /**
     * Release
     */
    public static void release() {
        // Uses the same class lock as getInstance, so clearing cannot interleave with creating the
        // instance.
        synchronized (FaceSDKEngine.class) {
            if (instance != null) {
                instance.mInitFlag = false;
                instance.mFaceTracker = null;
                instance = null;
                FaceEnvironment.faceSDKConfig = null;
                FaceEnvironment.sApplication = null;
            }
        }
    }

}
