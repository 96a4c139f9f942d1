// Stands in for the licensed native face SDK (no registry serves it): without a licence it tracks nothing.
package com.baidu.idl.facesdk;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Stores the app id, licence and each tuning value it is given but reads none of them:
 * face_verification always returns NO_FACE_DETECTED and both getters return null, so callers must
 * handle null.
 */
public class FaceTracker {

    public enum ErrCode { OK, NO_FACE_DETECTED }

    public enum ActionType { RECOGNIZE }

    private final String mAppId;
    private final String mLicense;
    private boolean mFineAlign;
    private boolean mVerifyLive;
    private boolean mCheckQuality;
    private int mMinFaceSize;
    private float mOcclusion;
    private float mBlur;
    private float mIllumination;
    private int mPitch;
    private int mYaw;
    private int mRoll;
    private int mCropFaceSize;

    public FaceTracker(AssetManager assets, Context context, String appId, String license,
                       FaceSDK.AlignMethodType alignMethod, FaceSDK.ParsMethodType parsMethod) {
        mAppId = appId;
        mLicense = license;
    }

    public void set_isFineAlign(boolean fineAlign) { mFineAlign = fineAlign; }

    public void set_isVerifyLive(boolean verifyLive) { mVerifyLive = verifyLive; }

    public void set_min_face_size(int size) { mMinFaceSize = size; }

    public void set_isCheckQuality(boolean checkQuality) { mCheckQuality = checkQuality; }

    public void set_occlu_thr(float thr) { mOcclusion = thr; }

    public void set_blur_thr(float thr) { mBlur = thr; }

    public void set_illum_thr(float thr) { mIllumination = thr; }

    public void set_eulur_angle_thr(int pitch, int yaw, int roll) {
        mPitch = pitch;
        mYaw = yaw;
        mRoll = roll;
    }

    public void set_cropFaceSize(int size) { mCropFaceSize = size; }

    /** Without a granted licence no face is ever detected. */
    public ErrCode face_verification(int[] argb, int width, int height, FaceSDK.ImgType imgType,
                                     ActionType actionType, String userName, String appId, String groupId) {
        return ErrCode.NO_FACE_DETECTED;
    }

    public FaceInfo[] get_TrackedFaceInfo() {
        return null;
    }

    public FaceVerifyData[] get_FaceVerifyData(int index) {
        return null;
    }

    public void clearTrackedFaces() {
    }
}
