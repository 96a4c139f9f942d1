/*
 * Exposes camera capture to window requests through two entry points. The "call" entry asks for
 * camera and storage permissions, then opens a capture screen. A worker thread looks up the
 * captured file's media info, compresses photos and optionally applies a watermark. The
 * "openWatermarkCamera" entry only accepts a photo request and returns the taken image's path in a
 * map. Every result or error that goes through mHandler reaches the callback on the main thread.
 */
package com.brivitro.framework.zmas.window.api;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syderia.zcamera.sdk.CameraBuilder;
import com.brivitro.framework.photo.take.CameraType;
import com.brivitro.framework.zmas.window.ZMASWindow;
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod;
import com.brivitro.framework.zmas.window.api.permission.ZMASPermission;
import com.brivitro.framework.zmas.window.api.photo.MediaInfoUtil;
import com.brivitro.framework.zmas.window.api.photo.PhotoInfoBean;
import com.brivitro.framework.zmas.window.api.photo.VideoInfoBean;
import com.brivitro.framework.zmas.window.api.response.ZMASCameraResult;
import com.brivitro.framework.zmas.window.api.util.BitmapUtils;
import com.brivitro.framework.zmas.window.camera.ZMASWindowCameraAdapter;
import com.brivitro.framework.zmas.window.data.ZMASError;
import com.brivitro.framework.zmas.window.data.ZMASExceptionType;
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest;

import java.util.HashMap;

import camera.CaptureBuilder;
import kotlin.Unit;
import text.TextMatcher;

@ZMASWindowApi(name = "ZMCamera")
public class ZMASCamera {


    /**
     * Bound to the main looper, so a posted result or error runs on the UI thread even when the
     * work happened on the worker thread.
     */
    private final Handler mHandler;


    public ZMASCamera() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 使用自定义的相机调用摄像头
     *
     * @param zRequest request
     */
    @ZMASWindowMethod(name = "openWatermarkCamera")
    public void openWatermarkCamera(final ZMASWindowRequest<JSONObject> zRequest, final ZMASWindowApiCallBack<HashMap<String, String>> zmasWindowApiCallBack) {

        // Only exceptions thrown synchronously here are caught, and they are reported on the
        // caller's thread rather than through mHandler.
        try {
            // A missing or different "type" fails this check, so anything other than exactly
            // "photo" is rejected with an error.
            if (!TextMatcher.areEqual(zRequest.getParams().getString("type"), "photo")) {
                mHandler.post(() -> sendNonPhotoError(zmasWindowApiCallBack));
                return;
            }
            // The taken image is reported as a map holding only the "path" key; the bitmap passed
            // alongside it is not put into the result.
            CameraBuilder.INSTANCE.takePhoto((imagePath, bitmap) -> sendWatermarkPath(zmasWindowApiCallBack, imagePath, bitmap));
        } catch (Exception e) {
            ZMASError zmasError = new ZMASError();
            zmasError.message("水印相机发生了异常 " + e.getMessage());
            zmasWindowApiCallBack.onError(zmasError);
        }
    }

    /**
     * Runs the media lookup, optional compression and the 300 ms wait on a new thread so they stay
     * off the main thread.
     */
    private void compressInBackground(ZMASWindowRequest<JSONObject> zRequest, final double compressRate, final ZMASWindowApiCallBack<ZMASCameraResult> zmasWindowApiCallBack, final String resultPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                resolveCameraResult(zRequest, resultPath, compressRate, zmasWindowApiCallBack);
            }
        }).start();
    }

    private void resolveCameraResult(ZMASWindowRequest<JSONObject> zRequest, String resultPath, double compressRate, ZMASWindowApiCallBack<ZMASCameraResult> zmasWindowApiCallBack) {
        try {
            // Waits 300 ms before querying the file; an interruption is only logged, because the
            // finally block still builds and sends the result.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            final ZMASCameraResult zmasCameraResult = new ZMASCameraResult();

            // If no media info is found, the result keeps its default fields, imagePath stays
            // null, and the watermark step is skipped.
            PhotoInfoBean photoInfoBean = MediaInfoUtil.queryInfoByPath(zRequest.getContext(), resultPath);
            if (photoInfoBean != null) {
                zmasCameraResult.imagePath = photoInfoBean.path;
                zmasCameraResult.type = photoInfoBean.type;
                zmasCameraResult.size = photoInfoBean.size;
                if (photoInfoBean instanceof VideoInfoBean) {
                    zmasCameraResult.videoPath = ((VideoInfoBean) photoInfoBean).videoPath;
                    zmasCameraResult.duration = ((VideoInfoBean) photoInfoBean).duration;
                }

                // Only photos are compressed, and only when the rate is positive; the compressed
                // file's path then replaces the original imagePath.
                if (!(photoInfoBean instanceof VideoInfoBean) && compressRate > 0) {
                    zmasCameraResult.imagePath = BitmapUtils.compressBitmap(photoInfoBean.path, compressRate);
                }
            }


            final ZMASWindowCameraAdapter zmasWindowCameraAdapter = ZMASWindow.getZMASWindowCameraAdapter();

            JSONObject watermark = zRequest.getParams().getJSONObject("watermark");

            // All three are needed for watermarking: a registered camera adapter, an image path,
            // and a "watermark" object in the request params; otherwise the plain result is sent.
            if (zmasWindowCameraAdapter != null && zmasCameraResult.imagePath != null && watermark != null) {
                mHandler.post(() -> applyWatermark(zmasCameraResult, zmasWindowCameraAdapter, zRequest, watermark, zmasWindowApiCallBack));
            } else {
                mHandler.post(() -> sendCameraResult(zmasWindowApiCallBack, zmasCameraResult));
            }
        }
    }

    @ZMASWindowMethod(name = "call")
    public void show(final ZMASWindowRequest<JSONObject> zRequest, final ZMASWindowApiCallBack<ZMASCameraResult> zmasWindowApiCallBack) {
        // The context must be an Activity, because it is cast both here and when the capture
        // screen is built.
        new ZMASPermission((Activity) zRequest.getContext()).request(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, cameraGranted -> onPermissionGranted(zmasWindowApiCallBack, zRequest, cameraGranted));
    }

    private void onPermissionGranted(final ZMASWindowApiCallBack<ZMASCameraResult> zmasWindowApiCallBack, final ZMASWindowRequest<JSONObject> zRequest, boolean cameraGranted) {
        if (!cameraGranted) {
            zmasWindowApiCallBack.onError(ZMASError.exception(ZMASExceptionType.PERMISSION_REJECT));
            return;
        }

        // fastjson returns 0 for a missing "compressRate", so by default no compression happens
        // later.
        final double compressRate = zRequest.getParams().getDoubleValue("compressRate");


        // A "type" of 1 selects video capture and any other value, including a missing one,
        // selects image; the callback receives the captured file path and hands it to the worker
        // thread.
        CaptureBuilder builder = new CaptureBuilder((Activity) zRequest.getContext())
                .cameraType(zRequest.getParams().getIntValue("type") == 1 ? CameraType.VIDEO : CameraType.IMAGE)
                .throughEdit(zRequest.getParams().getBooleanValue("throughEdit"))
                .callback(resultPath -> compressInBackground(zRequest, compressRate, zmasWindowApiCallBack, resultPath));

        builder.start();
    }

    /**
     * Runs on the main thread; the adapter's processed path replaces imagePath before the result
     * is delivered.
     */
    private static void applyWatermark(ZMASCameraResult zmasCameraResult, ZMASWindowCameraAdapter zmasWindowCameraAdapter, ZMASWindowRequest zRequest, JSONObject watermark, ZMASWindowApiCallBack zmasWindowApiCallBack) {
        zmasCameraResult.imagePath = zmasWindowCameraAdapter.processImage(zRequest.getContext(), zmasCameraResult.imagePath, watermark);
        zmasWindowApiCallBack.onCall(zmasCameraResult);
    }

    private static void sendCameraResult(ZMASWindowApiCallBack zmasWindowApiCallBack, ZMASCameraResult zmasCameraResult) {
        zmasWindowApiCallBack.onCall(zmasCameraResult);
    }

    /**
     * Returns the Kotlin Unit type so it can serve as the body of the Kotlin callback passed to
     * takePhoto.
     */
    private static Unit sendWatermarkPath(ZMASWindowApiCallBack zmasWindowApiCallBack, String imagePath, Bitmap bitmap) {
        HashMap result = new HashMap();
        result.put("path", imagePath);
        zmasWindowApiCallBack.onCall(result);
        return null;
    }

    private static void sendNonPhotoError(ZMASWindowApiCallBack zmasWindowApiCallBack) {
        ZMASError zmasError = new ZMASError();
        zmasError.message("水印相机 目前仅支持 type类型是photo");
        zmasWindowApiCallBack.onError(zmasError);
    }


}
