/*
 * Walks through a fixed list of liveness actions in order, judging each frame by the flag at the
 * current action's ordinal in the liveness array. liveness advances one action when that flag is 1
 * and returns the next action's tip, or 0 at the end; the timer starts on the first liveness call
 * and isTimeout checks it against 30 seconds. reset starts over, while resetState only clears the
 * liveness flag, which this class just stores for its caller.
 */
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.model.FaceLivenessType;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认活体策略：按顺序完成各动作；is_live 中按动作序号为 1 表示该动作已做；总时限内未完成即超时
 */
public class DefaultLivenessStrategy implements ILivenessStrategy {

    private static final long LIVENESS_TIMEOUT_MS = 30000L;

    /**
     * Kept by reference; an empty list makes liveness return 0 at once.
     */
    private final List<FaceLivenessType> mTypes;
    private int mCurrentIndex = 0;
    /**
     * Index of the last finished action, -1 before any.
     */
    private int mLastSuccess = -1;
    private boolean mLivenessFlag = false;
    private long mStartTime = 0;
    private FaceOfOptionsModel mFaceOfOptionsModel;

    public DefaultLivenessStrategy(List<FaceLivenessType> types) {
        // A null list becomes empty, so later size checks don't fail.
        mTypes = types == null ? new ArrayList<FaceLivenessType>() : types;
    }

    /**
     * 0 when every action is done; the next action's tip when the current one was just done;
     * -1 while the current action is still awaited (its tip from getLivenessTipsRes).
     */
    @Override
    public int liveness(int[] liveList) {
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
        }
        // Once all are done, further frames return 0 without checking the array.
        if (mCurrentIndex >= mTypes.size()) {
            return 0;
        }
        if (!performLiveness(liveList)) {
            return -1;
        }
        // One action per call: even if the array also flags the next action, that one is judged on
        // a later frame. Example: list Eye, Mouth and a frame flagging Eye gives index 1 and
        // returns the Mouth tip.
        mLastSuccess = mCurrentIndex;
        mCurrentIndex++;
        if (mCurrentIndex >= mTypes.size()) {
            return 0;
        }
        return tipsOf(mTypes.get(mCurrentIndex));
    }

    @Override
    public boolean performLiveness(int[] liveList) {
        FaceLivenessType type = getCurrentFaceLivenessType();
        // Too short an array fails instead of throwing; a length of 3 can't show HeadDown, ordinal
        // 3.
        if (type == null || liveList == null || liveList.length <= type.ordinal()) {
            return false;
        }
        return liveList[type.ordinal()] == 1;
    }

    @Override
    public int getLivenessTipsRes() {
        FaceLivenessType type = getCurrentFaceLivenessType();
        return type == null ? 0 : tipsOf(type);
    }

    private static int tipsOf(FaceLivenessType type) {
        switch (type) {
            case Eye:
                return R.string.liveness_eye;
            case Mouth:
                return R.string.liveness_mouth;
            case HeadUp:
                return R.string.liveness_head_up;
            case HeadDown:
                return R.string.liveness_head_down;
            case HeadLeft:
                return R.string.liveness_head_left;
            // HeadRight, the only value left.
            default:
                return R.string.liveness_head_right;
        }
    }

    @Override
    public int getLivenessSound(int tipsRes) {
        if (tipsRes == R.string.liveness_eye) {
            return R.raw.liveness_eye;
        } else if (tipsRes == R.string.liveness_mouth) {
            return R.raw.liveness_mouth;
        } else if (tipsRes == R.string.liveness_head_up) {
            return R.raw.liveness_head_up;
        } else if (tipsRes == R.string.liveness_head_down) {
            return R.raw.liveness_head_down;
        } else if (tipsRes == R.string.liveness_head_left) {
            return R.raw.liveness_head_left;
        } else if (tipsRes == R.string.liveness_head_right) {
            return R.raw.liveness_head_right;
        }
        // Tips that aren't liveness actions give 0.
        return 0;
    }

    @Override
    public void setFaceOfOptions(FaceOfOptionsModel faceOfOptionsModel) {
        mFaceOfOptionsModel = faceOfOptionsModel;
    }

    @Override
    public FaceLivenessType getCurrentFaceLivenessType() {
        return mCurrentIndex < mTypes.size() ? mTypes.get(mCurrentIndex) : null;
    }

    @Override
    public boolean getLivenessFlag() {
        return mLivenessFlag;
    }

    @Override
    public void setLivenessFlag(boolean flag) {
        mLivenessFlag = flag;
    }

    @Override
    public int getLastSuccessLiveness() {
        return mLastSuccess;
    }

    @Override
    public boolean isTimeout() {
        // False before the first liveness call; then true once 30 seconds pass from it, whether or
        // not the actions are done.
        return mStartTime != 0 && System.currentTimeMillis() - mStartTime > LIVENESS_TIMEOUT_MS;
    }

    /** Keeps the progress; only the running check is let go. */
    @Override
    public void resetState() {
        mLivenessFlag = false;
    }

    /** Starts over with the first action. */
    @Override
    public void reset() {
        mCurrentIndex = 0;
        mLastSuccess = -1;
        mLivenessFlag = false;
        mStartTime = 0;
    }
}
