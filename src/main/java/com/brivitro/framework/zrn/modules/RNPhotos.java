/*
 * Exposes a React Native module named ZRNPhotos that saves images or videos to the public gallery,
 * opens a photo/video picker and opens an image editor. Saving runs as a background task that
 * routes the source by its prefix (HTTP download, base64 data URI or local path) into one copy
 * step. That step picks a public directory, claims a free file name and copies the bytes, then
 * lets the media scanner resolve the promise with a content URI. Picking and editing are launched
 * on the UI thread. The picker's paths come back through SelectResultCallback into onShowPhotos,
 * which answers the JavaScript callback held in mShowPhotoCallback.
 */
package com.brivitro.framework.zrn.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cl.BridgeDataUtil;
import cl.CachePathUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.GuardedAsyncTask;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.brivitro.framework.zrn.ZRNLogger;

import download.DownloadManager2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

import util.ActivityFinisher;
import util.HandlerUtil;
import ye.FileUtils2;
import ye.Base64ImageUtil;

@ReactModule(name = "ZRNPhotos")
public class RNPhotos extends LegoRNJavaModule {

    /**
     * Rejection codes: directory problems use the load code, and a media scan that returns no URI
     * uses the save code.
     */
    private static final String ERROR_UNABLE_TO_LOAD = "E_UNABLE_TO_LOAD";
    private static final String ERROR_UNABLE_TO_SAVE = "E_UNABLE_TO_SAVE";

    /**
     * Holds the showPhotos callback between opening the picker and receiving its result; a newer
     * showPhotos call replaces it, and it is cleared after one invocation.
     */
    @Nullable
    Callback mShowPhotoCallback;

    public RNPhotos(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 保存图片到相册
     *
     * @param uri     要保存的图片所用uri. 可以是http url、base64或本地图片
     * @param options 选项. 指定type和album
     * @param promise 回调给RN的promise
     */
    @ReactMethod
    public void saveToCameraRoll(String uri, ReadableMap options, Promise promise) {
        ZRNLogger.log("RNPhotos, saveToCameraRoll url=" + uri + " options=" + BridgeDataUtil.toJson(options));
        // Null or empty input is rejected before any task is created, so the task can rely on a
        // non-null url.
        if (TextUtils.isEmpty(uri)) {
            promise.reject(new Exception("the url is empty"));
            return;
        }
        // THREAD_POOL_EXECUTOR lets several saves run in parallel instead of queuing on
        // AsyncTask's default serial executor.
        new SaveToCameraRollTask(getContext(), uri, options, promise).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 保存文件到相册任务
     */
    public static class SaveToCameraRollTask extends GuardedAsyncTask<Void, Void> {
        /**
         * The task is a static nested class, so it keeps no reference to the module; the context
         * is kept only for the media scanner call in copyToAlbum.
         */
        @SuppressLint("StaticFieldLeak")
        public final Context context;
        public final String url;
        public final Promise promise;
        public final ReadableMap options;

        public SaveToCameraRollTask(
                ReactContext context,
                String uri,
                ReadableMap options,
                Promise promise) {
            // Anything thrown out of doInBackgroundGuarded that is not caught there goes to the
            // React context's exception handler.
            super(context.getExceptionHandler());
            this.context = context;
            this.url = uri;
            this.promise = promise;
            this.options = options;
        }

        @Override
        public void doInBackgroundGuarded(Void... params) {
            // Exceptions thrown synchronously here reject the promise; the download branch settles
            // it later from its own callbacks.
            try {
                // Only the prefix decides the route: http(s) URLs are downloaded, "data:image/"
                // strings are decoded as base64, and anything else is treated as a local file
                // path.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // 在线图片
                    ZRNLogger.log("RNPhotos, SaveToCameraRoll online url");
                    String fileName = url.substring(url.lastIndexOf("/"));
                    String filePath = CachePathUtil.getCacheDirPath(ActivityFinisher.getContext()) + File.separator + fileName;
                    // The download is asynchronous; on success copyToAlbum settles the promise,
                    // and on error the message is rejected directly.
                    DownloadManager2.getInstance().download(url, filePath, new DownloadManager2.DownloadCallback() {
                        @Override
                        public void onError(int type, String msg) {
                            ZRNLogger.log("RNPhotos, SaveToCameraRoll onError code=" + type + " msg=" + msg);
                            promise.reject(new Exception(msg));
                        }

                        @Override
                        public void onSuccess(File file) {
                            ZRNLogger.log("RNPhotos, SaveToCameraRoll onDownloadSuccess");
                            copyToAlbum(file);
                            // The cache copy is deleted once copyToAlbum returns; the media scan
                            // works on the gallery copy, not this file.
                            FileUtils2.delete(file);
                        }

                        @Override
                        public void onProgress(String url, long current, long total) {
                        }
                    });
                } else if (url.startsWith("data:image/")) {
                    ZRNLogger.log("RNPhotos, SaveToCameraRoll base64");
                    // The whole data URI goes to the decoder, and the resulting bitmap is written
                    // to a fresh temp image path in the cache.
                    Bitmap b = Base64ImageUtil.decodeBase64Bitmap(url);
                    String filePath = CachePathUtil.createTempImagePath(ActivityFinisher.getContext());
                    CachePathUtil.saveBitmap(b, filePath);
                    // The bitmap is recycled once it is on disk, freeing its pixel memory before
                    // the copy.
                    b.recycle();
                    copyToAlbum(new File(filePath));
                    // As with downloads, the intermediate file is removed after the copy; a local
                    // source in the last branch is left untouched.
                    FileUtils2.deleteFile(filePath);
                } else {
                    // 本地文件, 直接copy到目标路径
                    ZRNLogger.log("RNPhotos, SaveToCameraRoll local file");
                    final File source = new File(url);
                    copyToAlbum(source);
                }
            } catch (Exception e) {
                e.printStackTrace();
                promise.reject(e);
            }
        }

        /**
         * 文件复制到相册
         */
        public final void copyToAlbum(File source) {
            // The album names a subdirectory under the chosen public directory; an empty string
            // saves straight into DCIM.
            String album = options.getString("album"); // 目标相册, 即disk路径

            boolean isAlbumPresent = !"".equals(album);
            File environment;
            if (isAlbumPresent) {
                // A type of "video" selects Movies and any other value selects Pictures; the type
                // is only read when an album is given.
                if ("video".equals(options.getString("type"))) { // 资源类型
                    environment = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                } else {
                    // Default to pictures
                    environment = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                }
            } else {
                // Save to the default album.
                environment = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }

            // The channels are declared outside the try so the finally block can close them if the
            // copy throws midway.
            FileChannel input = null, output = null;
            try {
                File exportDir = environment;
                if (isAlbumPresent) {
                    exportDir = new File(environment, album);
                    // Canonical paths are compared, so an album such as "../x" that resolves
                    // outside the public directory is rejected before any directory is created.
                    if (!isWithinDirectory(environment, exportDir)) {
                        promise.reject(ERROR_UNABLE_TO_LOAD, "Invalid album name");
                        return;
                    }
                    // An existing directory is reused; if it is missing and mkdirs fails, the
                    // promise is rejected.
                    if (!exportDir.exists() && !exportDir.mkdirs()) {
                        promise.reject(ERROR_UNABLE_TO_LOAD, "Album Directory not created. Did you request WRITE_EXTERNAL_STORAGE?");
                        return;
                    }
                }

                // This also covers the no-album case, where the public directory itself must
                // exist.
                if (!exportDir.isDirectory()) {
                    promise.reject(ERROR_UNABLE_TO_LOAD, "External media storage directory not available");
                    return;
                }

                File dest = new File(exportDir, source.getName());
                int n = 0;
                String fullSourceName = source.getName();
                String sourceName, sourceExt;
                // The name is split on the last dot, so "a.b.jpg" gives name "a.b" and extension
                // ".jpg"; a name without a dot gets an empty extension.
                if (fullSourceName.indexOf('.') >= 0) {
                    sourceName = fullSourceName.substring(0, fullSourceName.lastIndexOf('.'));
                    sourceExt = fullSourceName.substring(fullSourceName.lastIndexOf('.'));
                } else {
                    sourceName = fullSourceName;
                    sourceExt = "";
                }
                // createNewFile claims a name only if it is absent, so when "pic.jpg" exists the
                // loop tries pic_0.jpg, pic_1.jpg and so on, never overwriting a file.
                while (!dest.createNewFile()) {
                    dest = new File(exportDir, sourceName + "_" + (n++) + sourceExt);
                }
                input = new FileInputStream(source).getChannel();
                output = new FileOutputStream(dest).getChannel();
                // This copies from position 0 up to the source size in one transferFrom call.
                output.transferFrom(input, 0, input.size());
                // The channels are closed here so the file is complete before scanning; the isOpen
                // checks in finally then skip them.
                input.close();
                output.close();

                // The promise is settled only in the scan callback: it resolves with the content
                // URI the scanner assigned, or is rejected when that URI is null.
                MediaScannerConnection.scanFile(context, new String[]{dest.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                if (uri != null) {
                                    ZRNLogger.log("RNPhotos, copyToAlbum onScanCompleted uri=" + uri.toString());
                                    promise.resolve(uri.toString());
                                } else {
                                    promise.reject(ERROR_UNABLE_TO_SAVE, "Could not add image to gallery");
                                }
                            }
                        });
            } catch (IOException e) {
                // I/O failures while creating or copying reject the promise; the finally block
                // still releases any channel left open.
                promise.reject(e);
            } finally {
                if (input != null && input.isOpen()) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (output != null && output.isOpen()) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Canonical paths resolve "..", "." and symlinks; the separator suffix stops "/Pictures2"
         * from counting as inside "/Pictures", and equality accepts an album that resolves to the
         * base itself.
         */
        private static boolean isWithinDirectory(File base, File target) throws IOException {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        }
    }

    @Override
    @NonNull
    public String getName() {
        // This matches the @ReactModule name; JavaScript looks the module up by this string.
        return "ZRNPhotos";
    }

    @ReactMethod
    public void showPhotos(ReadableMap params, Callback callback) {
        ZRNLogger.log("RNPhotos, showPhotos params=" + BridgeDataUtil.toJson(params));
        // Without an activity or params the call returns silently and the callback is never
        // invoked.
        if (getCurrentActivity() == null || params == null) {
            return;
        }
        // The callback is stored before the picker opens because the result arrives later through
        // SelectResultCallback.
        mShowPhotoCallback = callback;
        // The picker is launched on the UI thread, since React methods are called on the native
        // modules thread.
        runOnUiThread(new ShowPhotosTask(params));
    }

    @ReactMethod
    public void editImage(final String filePath, final Callback callback) {
        ZRNLogger.log("RNPhotos, editImage filePath=" + filePath);
        if (getCurrentActivity() == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        // The output path is created before switching threads and handed to both the editor and
        // EditImageCallback, which returns it on success.
        final String tempPath = CachePathUtil.createTempImagePath(getCurrentActivity());
        runOnUiThread(new EditImageTask(filePath, tempPath, callback));
    }

    /**
     * Reads the five picker options from params without presence checks, so each key must be
     * supplied by JavaScript.
     */
    private class ShowPhotosTask implements Runnable {
        private final ReadableMap params;

        public ShowPhotosTask(ReadableMap params) {
            this.params = params;
        }

        @Override
        public void run() {
            // maxCount is read once and shared by the picker limit and the error callback's
            // message.
            int maxCount = params.getInt("maxCount");
            // The error callback only logs, while the result callback routes the selected paths
            // back into this module's onShowPhotos.
            TakePhotoHelper.selector()
                    .selectType(params.getInt("selectType"))
                    .selectMimeType(params.getInt("mimeType"))
                    .needCrop(params.getBoolean("needCrop"))
                    .needEdit(params.getBoolean("needEdit"))
                    .maxCount(maxCount)
                    .onErrorCallback(new SelectErrorCallback(maxCount))
                    .onResultCallback(new SelectResultCallback(RNPhotos.this))
                    .select(getCurrentActivity());
        }
    }

    private class EditImageTask implements Runnable {
        private final String filePath;
        private final String tempPath;
        private final Callback callback;

        public EditImageTask(String filePath, String tempPath, Callback callback) {
            this.filePath = filePath;
            this.tempPath = tempPath;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The editor edits filePath into tempPath, and completion or failure is reported
            // through EditImageCallback.
            TakePhotoHelper.editor()
                    .callback(new EditImageCallback(tempPath, callback))
                    .edit(getCurrentActivity(), filePath, tempPath, null);
        }
    }

    /**
     * 处理图片选择结果回来
     */
    final void onShowPhotos(@Nullable List<String> paths) {
        // A null list is ignored, which leaves the stored callback in place.
        if (paths == null) {
            return;
        }
        // Building and sending the result is deferred through HandlerUtil.post rather than done
        // inline in the picker's call.
        HandlerUtil.post(new ShowPhotosResultTask(paths));
    }

    private class ShowPhotosResultTask implements Runnable {
        private final List<String> paths;

        public ShowPhotosResultTask(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public void run() {
            // The result has the shape {value: [paths], count: n}, so two paths give count 2; the
            // null first argument signals no error.
            WritableArray arr = BridgeDataUtil.toWritableArray(paths);
            WritableMap map = Arguments.createMap();
            map.putArray("value", arr);
            map.putInt("count", arr.size());
            mShowPhotoCallback.invoke(null, map);
            // React Native callbacks may be invoked only once, so the reference is dropped after
            // use.
            mShowPhotoCallback = null;
        }
    }
}
