/*
 * Declares paired contracts between a face-capture module and the screen hosting it. Each Module
 * interface lists calls issued to the module, and its UI partner lists what the module reads from
 * the screen (context, surface, rect, config) plus result and error callbacks. General, Register
 * and Recognition form three such pairs. The recognition pair repeats the general camera members
 * and adds recognition-specific ones.
 */
package com.baidu.idl.face.platform.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.baidu.idl.face.platform.FaceSDKConfig;
import com.baidu.idl.face.platform.IRecognitionOfCallback;
import com.baidu.idl.face.platform.IRegisterOfCallback;
import com.baidu.idl.face.platform.model.FaceMessageModel;
import com.baidu.idl.face.platform.model.FaceUserModel;
import com.baidu.idl.face.platform.model.RecognitionType;

public interface IFaceContract {

    /**
     * Camera and preview operations for the general flow; ModuleRecognition declares the same
     * members except onFaceSuccess, which it replaces with recognition(String...).
     */
    interface ModuleGeneral {

        void openDriver();

        void closeDriver();

        void releaseDriver();

        void startPreview();

        void stopPreview();

        void takePicture();

        void setFlash(boolean isFlash);

        /**
         * Takes a point in preview coordinates as floats rather than a Rect, so callers pass a
         * single tap position.
         */
        void focus(float previewX, float previewY);

        void setZoom(int zoom);

        void switchCamera();

        /**
         * Receives two raw float readings; the interface fixes only their count, not their units.
         */
        void sensorChanged(float flValues1, float flValues2);

        void onFaceSuccess();

        boolean isSupportFlash();

        void startDecodePreview();

        void stopDecodePreview();

    }

    /**
     * Host-side contract for the general flow; UIRecognition repeats all eleven of these members
     * and adds three.
     */
    interface UIGeneral {

        Context getUIContext();

        SurfaceView getSurfaceView();

        Rect getUIRect();

        void onTakePictureResult(byte[] data);

        void onFlashResult(boolean isFlash);

        void onZoomResult();

        void onPreviewResult(byte[] data);

        void onFaceResult(FaceMessageModel faceMessageModel);

        void onException(int errorCode, String errorMessage);

        boolean isUIResumed();

        FaceSDKConfig getFaceSDKConfig();

    }

    interface ModuleRegister {

        /**
         * Accepts any number of keys, including none, since the parameter is varargs.
         */
        void register(String... keys);

        /**
         * Returns void, so nothing is answered here; UIRegister declares a same-named method that
         * takes a boolean.
         */
        void isRegister(String key);

        void cancelRegister();

    }

    interface UIRegister {

        Context getUIContext();

        void onRegisterResult(int code, String message);

        void isRegister(boolean isRegister);

        void onException(int errorCode, String errorMessage);

        IRegisterOfCallback getIRegisterOfCallback();

    }

    /**
     * Differs from ModuleGeneral only by recognition(String...) in place of onFaceSuccess.
     */
    interface ModuleRecognition {

        void openDriver();

        void closeDriver();

        void releaseDriver();

        void startPreview();

        void stopPreview();

        void takePicture();

        void setFlash(boolean isFlash);

        void focus(float previewX, float previewY);

        void setZoom(int zoom);

        void switchCamera();

        void sensorChanged(float flValues1, float flValues2);

        boolean isSupportFlash();

        void recognition(String... keys);

        void startDecodePreview();

        void stopDecodePreview();

    }

    /**
     * Adds onRecognitionResult, getIRecognitionOfCallback and getRecognitionType on top of
     * UIGeneral's members.
     */
    interface UIRecognition {

        Context getUIContext();

        SurfaceView getSurfaceView();

        Rect getUIRect();

        void onTakePictureResult(byte[] data);

        void onFlashResult(boolean isFlash);

        void onZoomResult();

        void onPreviewResult(byte[] data);

        void onFaceResult(FaceMessageModel faceMessageModel);

        void onException(int errorCode, String errorMessage);

        boolean isUIResumed();

        FaceSDKConfig getFaceSDKConfig();

        /**
         * The third argument is a FaceUserModel even though its parameter is named userName.
         */
        void onRecognitionResult(int code, String message, FaceUserModel userName);

        IRecognitionOfCallback getIRecognitionOfCallback();

        RecognitionType getRecognitionType();

    }

}
