/*
 * Launches the system camera for a photo or video and reports the saved file to JavaScript.
 * showCamera posts a ShowCameraTask to the UI thread. That task stores the callback and a
 * millisecond-timestamp output path in the activity's external cache directory, shares the path
 * through FileProvider, and starts the capture intent. The listener registered in the constructor
 * routes RESULT_OK results by request code: onTakePhoto reports photos directly, while
 * VideoResultTask reports videos on TaskExecutor. mShowCameraCallback and mOutputPath are single
 * shared fields, so a new showCamera before the previous result arrives overwrites both.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import bl.TaskExecutor;

import cl.CachePathUtil;
import cl.FileUtil;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.zrn.ZRNLogger;

import java.io.File;

/**
 * 拍摄图片
 */
public class RNCamera extends LegoRNJavaModule {
    /**
     * Request codes matched in onActivityResult. Results carrying any other code fall to the
     * default branch and are ignored.
     */
    public static final int TAKE_PHOTO = 1001;
    public static final int TAKE_VIDEO = 1002;

    @Nullable Callback mShowCameraCallback;
    String mOutputPath;

    public RNCamera(ReactApplicationContext reactContext) {
        super(reactContext);

        reactContext.addActivityEventListener(new ActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
                // Cancelled or failed captures invoke no callback and leave the stored callback
                // and path as they were.
                if (resultCode == Activity.RESULT_OK) {
                    ZRNLogger.info("RNCamera, onActivityResult intent=" + (intent != null ? intent.toString() : ""));
                    switch (requestCode) {
                        case TAKE_PHOTO:
                            onTakePhoto();
                            break;

                        case TAKE_VIDEO:
                            onTakeVideo();
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNewIntent(Intent intent) {
            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNCamera";
    }

    @ReactMethod
    public void showCamera(String jsonType, Callback callback) {
        ZRNLogger.info("RNPhotos, showCamera type=" + jsonType);

        // Without an activity no task is posted and the callback is never invoked.
        if(getCurrentActivity() == null) {
            return;
        }

        runOnUiThread(new ShowCameraTask(callback, jsonType));
    }

    class ShowCameraTask implements Runnable {
        Callback callback;
        String jsonType;

        ShowCameraTask(Callback callback, String jsonType) {
            this.callback = callback;
            this.jsonType = jsonType;
        }

        @Override
        public void run() {
            Activity activity = getCurrentActivity();
            if (activity == null) {
                return;
            }
            // The callback is stored before the capture intent starts, because the result arrives
            // later through onActivityResult.
            mShowCameraCallback = callback;
            if (TextUtils.equals(jsonType, "image")) {
                // 拍照
                mOutputPath = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                // The authority is the package name plus ".fileprovider". Per FileProvider's
                // contract, getUriForFile throws IllegalArgumentException unless a matching
                // provider covers the external cache directory.
                Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(mOutputPath));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                activity.startActivityForResult(intent, TAKE_PHOTO);
            } else if (TextUtils.equals(jsonType, "video")) {
                // 拍摄视频
                mOutputPath = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".mp4").getAbsolutePath();
                Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(mOutputPath));
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                activity.startActivityForResult(intent, TAKE_VIDEO);
            } else {
                // Types other than "image" or "video" clear the stored callback, so no result is
                // ever reported.
                mShowCameraCallback = null;
            }
        }
    }

    // 在后台整理拍摄的视频并回调
    class VideoResultTask implements Runnable {
        @Override
        public void run() {
            WritableMap result = Arguments.createMap();
            // type 2 marks a video result, while onTakePhoto uses type 1 for photos.
            result.putInt("type", 2);
            result.putString("videoPath", mOutputPath);
            result.putDouble("size", FileUtil.getFileSize(mOutputPath));

            // The shared field is read once into a local, so the null check and the invoke use the
            // same callback.
            Callback callback = mShowCameraCallback;
            if (callback != null) {
                callback.invoke(result);
            }
        }
    }

    private void onTakePhoto() {
        // Only photo paths go through CachePathUtil.toCachePath, and the converted path is stored
        // back into mOutputPath; video paths are reported as captured.
        mOutputPath = CachePathUtil.toCachePath(mOutputPath);
        WritableMap result = Arguments.createMap();
        result.putInt("type", 1);
        result.putString("imagePath", mOutputPath);
        result.putDouble("size", FileUtil.getFileSize(mOutputPath));

        if (mShowCameraCallback != null) {
            mShowCameraCallback.invoke(result);
        }
    }

    private void onTakeVideo() {
        // Video results are built on a TaskExecutor thread rather than in onActivityResult.
        TaskExecutor.getInstance().execute(new VideoResultTask());
    }


}
