/*
 * Same reply-driven frame chain as the action variant but built on CameraEngine. Each frame
 * request carries a new FaceMessageModel to the decode thread, and replies 1 and 2 go to the
 * callback and arm the next frame. startDecodeBitmap() sends a bitmap straight to the decode
 * thread, and its reply follows the same path. Here isDecode is cleared only after each handled
 * message, not when a frame is armed.
 */
package com.baidu.idl.face.platform.decode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.camera.CameraEngine;
import com.baidu.idl.face.platform.model.FaceMessageModel;

@Deprecated
public class PreviewHandler extends Handler {

    public static final String TAG = "PreviewHandler";
    public static final boolean DEBUG = FaceEnvironment.isApkDebugable();

    private IFaceDecodeCallback mFaceDecodeCallback;
    private FaceDecodeThread mDecodeThread;
    private Handler mDecodeThreadHandler;
    private CameraEngine mCameraEngine;
    private Messenger mMessenger;

    public PreviewHandler(IFaceDecodeCallback callBack, CameraEngine cameraEngine) {
        mFaceDecodeCallback = callBack;
        mDecodeThread = new FaceDecodeThread("DecodeThread");
        mDecodeThreadHandler = mDecodeThread.getHandler();
        mMessenger = new Messenger(this);
        mCameraEngine = cameraEngine;
    }

    public void start() {
        startPreviewAndDecode();
    }

    public void stop() {
        if (mDecodeThreadHandler != null) {
            mDecodeThreadHandler.removeMessages(0);
        }
        removeMessages(2);
        // Leaves the camera and decode thread running, so start() can arm the chain again.
        removeMessages(1);
    }

    public void stopPreview() {
        if (mCameraEngine != null) {
            mCameraEngine.stopPreview(new CameraEngine.CameraCallback() {
                @Override
                public void onResult(boolean result) {
                    if (mDecodeThreadHandler != null) {
                        mDecodeThreadHandler.removeMessages(0);
                    }
                    removeMessages(2);
                    removeMessages(1);

                    // With the engine cleared, startPreviewAndDecode() no longer arms frames.
                    mCameraEngine = null;
                }

                @Override
                public void onException(Exception e) {

                }
            });
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // no face detected
            case 1:
                if (mFaceDecodeCallback != null) {
                    mFaceDecodeCallback.onFaceDecodeResult((FaceMessageModel) message.obj);
                }
                // Each reply arms the next frame unless release() has already cleared the
                // callback.
                startPreviewAndDecode();
                break;
            // face detected
            case 2:
                if (mFaceDecodeCallback != null) {
                    mFaceDecodeCallback.onFaceDecodeResult((FaceMessageModel) message.obj);
                }
                startPreviewAndDecode();
                break;
            // restart preview and decode
            case 3:
                restartPreviewAndDecode();
                break;
            default:
                break;
        }

        // Runs for every message, including unknown ones.
        FaceMessageModel.isDecode = false;
    }

    /**
     * The callback and Messenger are cleared before the asynchronous camera stop finishes, so late
     * replies cannot reach the callback or arm another frame.
     */
    public void release() {
        if (mDecodeThreadHandler != null) {
            mDecodeThreadHandler.removeMessages(0);
        }
        removeMessages(2);
        removeMessages(1);

        if (mDecodeThread != null) {
            mDecodeThread.quit();
            mDecodeThread = null;
        }
        if (mMessenger != null) {
            mMessenger = null;
        }
        if (mFaceDecodeCallback != null) {
            mFaceDecodeCallback = null;
        }
        if (mCameraEngine != null) {
            mCameraEngine.stopPreview(new CameraEngine.CameraCallback() {

                @Override
                public void onResult(boolean result) {
                    if (mDecodeThreadHandler != null) {
                        mDecodeThreadHandler.removeMessages(0);
                    }
                    removeMessages(2);
                    removeMessages(1);

                    mCameraEngine = null;
                }

                @Override
                public void onException(Exception e) {

                }
            });
        }
    }

    private void restartPreviewAndDecode() {
        startPreviewAndDecode();
    }

    private synchronized void startPreviewAndDecode() {
        if (mFaceDecodeCallback != null && mCameraEngine != null && mDecodeThread != null) {
            // A new empty model is attached to each frame request.
            FaceMessageModel obj = new FaceMessageModel();
            Message message = mDecodeThreadHandler.obtainMessage(0, obj);
            message.replyTo = mMessenger;
            // The Preview type uses requestPreviewCallbackFrame; any other type uses
            // requestPreviewFrame.
            boolean callbackFlag = FaceMessageModel.faceMessagePreviewType
                    == FaceMessageModel.PreviewType.Preview;
            if (callbackFlag) {
                mCameraEngine.requestPreviewCallbackFrame(message);
            } else {
                mCameraEngine.requestPreviewFrame(message);
            }
            mCameraEngine.startPreview(null);
        }
    }

    /**
     * Goes through no camera and no null checks. The reply is handled in handleMessage, which then
     * also arms a camera frame if the callback and engine are still set.
     */
    public void startDecodeBitmap(Bitmap bitmap) {
        FaceMessageModel obj = new FaceMessageModel(bitmap);
        Message message = mDecodeThreadHandler.obtainMessage(0, obj);
        message.replyTo = mMessenger;
        message.sendToTarget();
    }

}
