/*
 * Runs on a decode looper and turns a frame request (message 0 carrying a FaceMessageModel) into a
 * face tracking result. The YUV bytes are converted into a reused ARGB buffer and the shared
 * tracker runs on that buffer. A new FaceMessageModel holding the faces, the buffer, the timing
 * and the error code goes back through the request's replyTo Messenger. It is sent as message 2
 * when a face array came back and as message 1 when the array is null. mErrCode and mArgbData are
 * state shared between handleMessage and faceTracker for the frame in progress.
 */
package com.baidu.idl.face.platform.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.baidu.idl.face.platform.FaceSDKEngine;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;
import com.baidu.idl.facesdk.FaceTracker;

/**
 * Decode thread work.
 */
@Deprecated
public final class FaceDecodeHandler extends Handler {

    public static final String TAG = "FaceDecodeHandler";

    private int[] mArgbData = null;
    private FaceTracker.ErrCode mErrCode = null;

    public FaceDecodeHandler(Looper looper) {
        super(looper);
    }

    public FaceDecodeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    @Override
    public void handleMessage(Message message) {
        // Reset for each message, so a frame that skips tracking (no bytes, failed authorization
        // or no tracker) reports OK rather than the previous frame's code.
        mErrCode = FaceTracker.ErrCode.OK;
        switch (message.what) {
            case 0: {
                FaceMessageModel fm = (FaceMessageModel) message.obj;
                if (fm != null) {
                    byte[] data = fm.getFaceByte();
                    int width = fm.getPreviewWidth();
                    int height = fm.getPreviewHeight();
                    // Fixed rotation and flip values, passed unchanged to the YUV-to-ARGB
                    // conversion for every frame.
                    int angle = 270;
                    int flip = 1;
                    // Allocated from the first frame's size, reused for later frames and reallocated
                    // when a frame needs more room. For example, 640x480 gives 307200 ints.
                    if (mArgbData == null || mArgbData.length < width * height) {
                        mArgbData = new int[width * height];
                    }
                    long startTime = System.nanoTime();
                    FaceInfo[] faces = faceTrackerDecode(data, width, height, angle, flip);
                    // Frames per second of the tracking call alone, from elapsed nanoseconds; the
                    // +1 keeps the divisor nonzero. For example, 25,000,000 ns elapsed gives about
                    // 40.
                    Float fps = 1000000000.f / (System.nanoTime() - startTime + 1);
                    if (faces != null) {
                        if (faces.length > 0) {
                            Log.e(TAG, "Face Decode =" + fps    + "-" + mErrCode + "-" + width + "-"
                                    + height);
                        }
                    }

                    // The reply holds the same byte array it received and this handler's own ARGB
                    // buffer, which a later frame overwrites in place.
                    FaceMessageModel resultMessage = getFaceMessage(faces, width, height);
                    resultMessage.setFaceByte(data);
                    resultMessage.setFaceByteArgb(mArgbData);
                    resultMessage.setFPS(fps);
                    resultMessage.setErrCode(mErrCode);

                    Messenger replyTo = message.replyTo;
                    if (replyTo != null) {
                        Message resultMsg;
                        // Only a null array selects message 1, so an empty array is still sent as
                        // message 2.
                        if (faces != null) {
                            // face detected
                            resultMsg = obtainMessage(2);
                        } else {
                            // no face detected
                            resultMsg = obtainMessage(1);
                        }
                        resultMsg.obj = resultMessage;
                        try {
                            // The request's arg1 is carried over unchanged onto the reply.
                            resultMsg.arg1 = message.arg1;
                            replyTo.send(resultMsg);
                        } catch (RemoteException re) {
                            // If the send fails, the result is dropped after the stack trace is
                            // printed.
                            re.printStackTrace();
                        }
                    }
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * Returns null without touching the ARGB buffer when the bytes are null or empty, the SDK
     * authorization check fails, or no tracker instance exists. Otherwise it delegates to
     * faceTracker.
     */
    private FaceInfo[] faceTrackerDecode(byte[] bytes, int width, int height, int angle, int flip) {
        FaceInfo[] faces = null;
        if (bytes != null && bytes.length > 0) {
            if (!FaceSDK.isAuthoritySucceeded()) {
                return faces;
            }
            if (FaceSDKEngine.getInstanceFaceTracker() == null) {
                return faces;
            }
            faces = faceTracker(angle, flip, width, height, bytes);
        }

        return faces;
    }

    /**
     * Converts the YUV frame to ARGB and runs face tracking on it.
     */
    private FaceInfo[] faceTracker(int angle, int flip, int width, int height, byte[] bytes) {
        FaceInfo[] faces = null;
        // Depends on handleMessage having sized mArgbData to at least width*height. The error code
        // from face_verification is kept in mErrCode for the reply.
        FaceSDK.getARGBFromYUVimg(bytes, mArgbData, width, height, angle, flip);
        FaceTracker faceTracker = FaceSDKEngine.getInstance().getFaceTracker();
        mErrCode = faceTracker.face_verification(mArgbData, width, height,
                    FaceSDK.ImgType.ARGB, FaceTracker.ActionType.RECOGNIZE,
                    "username", "appid", "groupid");

        // Faces are read back from the same shared tracker after verification, and handleMessage
        // uses this array to choose reply 1 or 2.
        faces = FaceSDKEngine.getInstance().getFaceTracker()
                    .get_TrackedFaceInfo();

        return faces;
    }

    private FaceMessageModel getFaceMessage(FaceInfo[] faceInfo, int width, int height) {

        FaceMessageModel resultMessage = new FaceMessageModel(faceInfo);
        resultMessage.setPreviewWidth(width);
        resultMessage.setPreviewHeight(height);

        return resultMessage;
    }

}
