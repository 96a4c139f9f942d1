/*
 * Drives a chain of camera frames through a decode thread, with the replies handled on this
 * handler's thread. startPreviewAndDecode() gives the camera engine a message 0 for the decode
 * handler, with this handler's Messenger as replyTo, and starts preview. Each reply 1 or 2 that
 * arrives is passed to the IFaceDecodeCallback and arms the next frame. This continues until
 * stop(), stopPreview() or release() breaks the chain. The static FaceMessageModel.isDecode is
 * cleared on every arm and after every message.
 */
package com.baidu.idl.face.platform.decode;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.camera.CameraActionEngine;
import com.baidu.idl.face.platform.camera.CameraActionPreviewCallback;
import com.baidu.idl.face.platform.model.FaceMessageModel;

@Deprecated
public class PreviewActionHandler extends Handler {

    public static final String TAG = "PreviewActionHandler";
    public static final boolean DEBUG = FaceEnvironment.isApkDebugable();

    private IFaceDecodeCallback mFaceDecodeCallback;
    private FaceDecodeThread mDecodeThread;
    private Handler mDecodeThreadHandler;
    private CameraActionPreviewCallback mPreviewCallback;
    private CameraActionEngine mCameraEngine;
    private Messenger mMessenger;

    public PreviewActionHandler(IFaceDecodeCallback callBack, CameraActionEngine cameraEngine) {
        mFaceDecodeCallback = callBack;
        mCameraEngine = cameraEngine;
        mDecodeThread = new FaceDecodeThread("DecodeThread");
        mDecodeThreadHandler = mDecodeThread.getHandler();
        mMessenger = new Messenger(this);
        // The preview callback gets both the decode handler and this handler's Messenger, and is
        // the object attached to every message 0.
        mPreviewCallback = new CameraActionPreviewCallback(mDecodeThreadHandler, mMessenger);
    }

    public void start() {
        startPreviewAndDecode();
    }

    public void stop() {
        if (mDecodeThreadHandler != null) {
            // Only pending requests and replies are dropped; the camera and decode thread keep
            // running, and a later start() arms the chain again.
            mDecodeThreadHandler.removeMessages(0);
        }
        removeMessages(2);
        removeMessages(1);
    }

    public void stopPreview() {
        if (mCameraEngine != null) {
            mCameraEngine.stopPreview(new CameraActionEngine.CameraCallback() {
                @Override
                public void onResult(boolean result) {
                    if (mDecodeThreadHandler != null) {
                        mDecodeThreadHandler.removeMessages(0);
                    }
                    removeMessages(2);
                    removeMessages(1);

                    // Clearing the engine after the stop result makes every later
                    // startPreviewAndDecode() a no-op, which ends the chain.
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
                // Arms the next frame. After release() has cleared the callback, the null check in
                // startPreviewAndDecode() skips this.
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
     * Pending work is removed before the decode thread quits. The callback and Messenger are
     * cleared before the camera stop completes, so a reply that still arrives neither reaches the
     * callback nor arms another frame.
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
            mCameraEngine.stopPreview(new CameraActionEngine.CameraCallback() {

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
        FaceMessageModel.isDecode = false;
        // Does nothing once release() or a completed stop has cleared the callback, engine or
        // decode thread.
        if (mFaceDecodeCallback != null && mCameraEngine != null && mDecodeThread != null) {
            // The Preview type registers the message through setPreviewCallback. Any other type
            // asks for a single frame through requestPreviewFrame.
            boolean callbackFlag = FaceMessageModel.faceMessagePreviewType
                    == FaceMessageModel.PreviewType.Preview;
            if (callbackFlag) {
                Message message = mDecodeThreadHandler.obtainMessage(0, mPreviewCallback);
                message.replyTo = mMessenger;
                mCameraEngine.setPreviewCallback(message);
            } else {
                Message message = mDecodeThreadHandler.obtainMessage(0, mPreviewCallback);
                message.replyTo = mMessenger;
                mCameraEngine.requestPreviewFrame(message);
            }
            // Preview is started after every arm, with no callback for the result.
            mCameraEngine.startPreview(null);
        }
    }
}
