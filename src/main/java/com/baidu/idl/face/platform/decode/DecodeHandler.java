/*
 * A Handler that logs its creation in debug builds. For each message it returns early when
 * mRunning is false and otherwise does nothing with the message. recoveryRuning() sets mRunning to
 * true.
 */
package com.baidu.idl.face.platform.decode;

import android.os.Handler;
import android.os.Message;

import com.baidu.idl.face.platform.FaceEnvironment;
import com.baidu.idl.face.platform.log.FaceLog;

/**
 * Decode thread work.
 */
@Deprecated
public final class DecodeHandler extends Handler {

    public static final String TAG = "DecodeHandler";
    /**
     * Read once when the class loads.
     */
    public static final boolean DEBUG = FaceEnvironment.isApkDebugable();
    private static final boolean SAVE_IMAGE = false;

    private byte[] mPixels;
    private int[] mPixelsAll;
    private int[] mPixels2;
    private IFaceDecode mDecoder;
    private boolean mRunning = true;

    public DecodeHandler() {
        if (DEBUG) {
            FaceLog.d(TAG, "new DecodeHandler()");
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!mRunning) {
            return;
        }
    }

    public void recoveryRuning() {
        mRunning = true;
    }
}
