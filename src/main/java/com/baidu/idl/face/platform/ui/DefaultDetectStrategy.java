/*
 * Checks each frame's first tracked face against the on-screen detect rect and returns the tip to
 * show, or 0 once the face passes. performDetect maps the overlay rect from display to
 * upright-frame coordinates, stores it for getPreviewRect, and keeps the passing ARGB frame for
 * getDetectFrame. A timer starts on the first call and only reset clears it; a failing frame more
 * than 15 seconds later sets the timeout flag, which stays set until reset. getDetectSound turns a
 * returned tip into its sound resource.
 */
package com.baidu.idl.face.platform.ui;

import android.graphics.Rect;

import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.model.FaceLivenessType;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceTracker;

/**
 * 默认采集策略：人脸须在检测框内、大小合适；检测不通过持续超过时限即超时
 */
public class DefaultDetectStrategy implements IDetectStrategy {

    /** How long detection may fail before the session times out. */
    private static final long DETECT_TIMEOUT_MS = 15000L;
    /** The face's width against the detect frame's: below is too far, above too near. */
    private static final float MIN_FACE_RATIO = 0.4f;
    /**
     * A face exactly as wide as the rect still passes; any wider is too near.
     */
    private static final float MAX_FACE_RATIO = 1.0f;

    private FaceOfOptionsModel mFaceOfOptionsModel;
    private FaceLivenessType mLivenessType;
    private FaceLivenessType mTipsLivenessType;
    /**
     * Starts empty, so until a rect is mapped its width is 0 and contains() is false for any face.
     */
    private Rect mPreviewRect = new Rect();
    /**
     * The last passing frame; null after reset or resetDetectFrame.
     */
    private int[] mDetectFrame;
    private long mStartTime = 0;
    private boolean mTimeout = false;

    @Override
    public int getDetectSound(int tipsRes) {
        // Tips with no sound, such as 0 itself, give 0.
        if (tipsRes == R.string.detect_face_in) {
            return R.raw.detect_face_in;
        } else if (tipsRes == R.string.detect_zoom_in) {
            return R.raw.detect_face_zoom_in;
        } else if (tipsRes == R.string.detect_zoom_out) {
            return R.raw.detect_face_zoom_out;
        } else if (tipsRes == R.string.detect_low_light) {
            return R.raw.detect_poor_illumination;
        }
        return 0;
    }

    @Override
    public Rect getPreviewRect() {
        return mPreviewRect;
    }

    @Override
    public boolean isTimeout() {
        return mTimeout;
    }

    @Override
    public void reset() {
        // Clearing the start time makes the next performDetect open a new 15-second window.
        mStartTime = 0;
        mTimeout = false;
        mDetectFrame = null;
    }

    /**
     * Arguments as the fragment passes them: display width and height, the camera preview's width
     * and height, the overlay's rect on screen, the tracked faces, the tracker's code and the ARGB
     * frame (turned upright, so preview height wide). Returns 0 when the face passes, else the tip.
     */
    @Override
    public int performDetect(int displayWidth, int displayHeight, int previewWidth, int previewHeight,
                             Rect detectRect, FaceInfo[] faceInfoBuffer, FaceTracker.ErrCode errCode,
                             int[] currImage) {
        // The window starts with the first frame after construction or reset, not with each
        // failure, so passing frames don't restart it.
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
        }
        // The upright frame is previewHeight wide and previewWidth high.
        if (displayWidth > 0 && displayHeight > 0 && detectRect != null) {
            // Example: display 1080x1920 with a 480x640 preview gives scaleX 480/1080 and scaleY
            // 640/1920, so a rect left of 270 maps to 120.
            float scaleX = (float) previewHeight / displayWidth;
            float scaleY = (float) previewWidth / displayHeight;
            mPreviewRect = new Rect((int) (detectRect.left * scaleX), (int) (detectRect.top * scaleY),
                    (int) (detectRect.right * scaleX), (int) (detectRect.bottom * scaleY));
        }

        int result;
        if (faceInfoBuffer == null || faceInfoBuffer.length == 0
                || (errCode != null && errCode != FaceTracker.ErrCode.OK)) {
            result = R.string.detect_face_in;
        } else {
            FaceInfo face = faceInfoBuffer[0];
            // Example: a 60-wide face in a 240-wide mapped rect gives 0.25, below 0.4, so the tip
            // is zoom in.
            float ratio = mPreviewRect.width() > 0 ? (float) face.mWidth / mPreviewRect.width() : 0;
            // Position is checked before size, so a face outside the rect always gets the face-in
            // tip whatever its size.
            if (!mPreviewRect.contains(face.mCenter_x, face.mCenter_y)) {
                result = R.string.detect_face_in;
            } else if (ratio < MIN_FACE_RATIO) {
                result = R.string.detect_zoom_in;
            } else if (ratio > MAX_FACE_RATIO) {
                result = R.string.detect_zoom_out;
            } else {
                result = 0;
                // The array reference is stored, not copied; if the caller reuses the array, its
                // later contents show here.
                mDetectFrame = currImage;
            }
        }

        // A passing frame never sets the flag but doesn't clear it either; a failure at 15.1 s
        // keeps it set until reset.
        if (result != 0 && System.currentTimeMillis() - mStartTime > DETECT_TIMEOUT_MS) {
            mTimeout = true;
        }
        return result;
    }

    @Override
    public void resetDetectFrame() {
        mDetectFrame = null;
    }

    @Override
    public int[] getDetectFrame() {
        return mDetectFrame;
    }

    @Override
    public void setFaceOfOptions(FaceOfOptionsModel actionModel) {
        mFaceOfOptionsModel = actionModel;
    }

    @Override
    public void setLivenessType(FaceLivenessType type) {
        mLivenessType = type;
    }

    @Override
    public void setTipsLivenessType(FaceLivenessType livenessType) {
        mTipsLivenessType = livenessType;
    }
}
