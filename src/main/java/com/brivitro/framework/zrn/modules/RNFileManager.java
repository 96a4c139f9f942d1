/*
 * Exposes file-system operations to React Native JavaScript as the ZRNFileManager module: image
 * compression, copy, move, recursive delete, listing, directory creation, type checks, Base64
 * conversion and text writes. Most bridge methods check the path with java.io.File and answer
 * through the JavaScript callback, with false or an empty map meaning failure. Throwables inside
 * their try blocks are printed and turned into that failure value instead of reaching the bridge.
 * copyFile, moveFile and write share the same 1 KB stream-copy loop, and remove delegates to the
 * recursive deleteFile helper.
 */
package com.brivitro.framework.zrn.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cl.BridgeDataUtil;
import cl.CachePathUtil;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.zrn.ZRNLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import util.ActivityFinisher;
import utils.SampleUtils;
import ye.FileUtils2;
import ye.Base64ImageUtil;

public class RNFileManager extends LegoRNJavaModule {

    public RNFileManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNFileManager";
    }

    @ReactMethod
    public void cachePath(Callback callback) {
        ZRNLogger.log("RNFileManager, cachePath");
    }

    /**
     * Answers with a map holding either "base64" or "path"; the map stays empty when params is
     * null, the file is missing, or decoding or saving throws, and nothing is sent when callback
     * is null.
     */
    @ReactMethod
    public void compressImage(ReadableMap params, Callback callback) {
        ZRNLogger.log("RNFileManager, compressImage params=" + BridgeDataUtil.mapToString(params));
        if (callback == null) return;
        WritableMap result = Arguments.createMap();
        if (params == null) {
            callback.invoke(result);
            return;
        }
        String path = BridgeDataUtil.getString(params, "path");
        // quality scales the target size, with 0.1 passed as the fallback value; type selects the
        // output form and falls back to "path".
        double quality = BridgeDataUtil.getDouble(params, "quality", 0.1);
        String type = BridgeDataUtil.getStringOrDefault(params, "type", "path");
        if (!FileUtils2.isFileExists(path)) {
            callback.invoke(result);
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight without allocating pixels, so
            // the sample size can be chosen from the real dimensions.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The target is the original size times quality: a 4000x3000 image at quality 0.1 asks
            // for 400x300, and the returned inSampleSize makes the second decode subsample
            // accordingly.
            options.inSampleSize = SampleUtils.calculateInSampleSize(options, (int) (options.outWidth * quality), (int) (options.outHeight * quality));
            // Must be reset before the real decode, otherwise decodeFile returns no bitmap.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Any type other than exactly "base64" saves the bitmap to a new temporary file and
            // returns that path.
            if (TextUtils.equals("base64", type)) {
                result.putString("base64", Base64ImageUtil.encodeBase64(bitmap));
            } else {
                String createTempPath = CachePathUtil.createTempPath(ActivityFinisher.getContext());
                CachePathUtil.saveBitmap(bitmap, createTempPath);
                result.putString("path", createTempPath);
            }
            callback.invoke(result);
        } catch (Throwable e) {
            e.printStackTrace();
            callback.invoke(result);
        }
    }

    /**
     * Answers true after every byte of from is written to to, which is created or truncated; false
     * when the source is missing, not a regular file, unreadable, or any step throws.
     */
    @ReactMethod
    public void copyFile(String from, String to, Callback callback) {
        ZRNLogger.log("RNFileManager, copyFile from=" + from + " to=" + to);
        try {
            File file = new File(from);
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                if (callback != null) {
                    callback.invoke(false);
                }
                return;
            }
            FileInputStream fileInputStream = new FileInputStream(from);
            FileOutputStream fileOutputStream = new FileOutputStream(to);

            // Only byteRead bytes of each 1 KB chunk are written, since the final read usually
            // fills the buffer partly.
            byte[] buffer = new byte[1024];
            int byteRead;
            while (-1 != (byteRead = fileInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            if (callback != null) {
                callback.invoke(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    public boolean deleteFile(@NonNull File file) {
        try {
            if (file.isFile()) {
                file.delete();
                return true;
            }
            if (file.isDirectory()) {
                File[] childFilePaths = file.listFiles();
                // listFiles can return null on an I/O error; that case and an empty directory both
                // delete the directory directly.
                if (childFilePaths == null || childFilePaths.length == 0) {
                    file.delete();
                    return true;
                }
                // Children go first because File.delete cannot remove a directory that still has
                // entries; recursion empties nested trees bottom up.
                for (File child : childFilePaths) {
                    deleteFile(child);
                }
                file.delete();
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @ReactMethod
    public void documentPath(Callback callback) {
        ZRNLogger.log("RNFileManager, documentPath");
    }

    /**
     * Reports File.isDirectory, false for a missing path; a null path makes the File constructor
     * throw, which the catch turns into false.
     */
    @ReactMethod
    public void isDirectory(String path, Callback callback) {
        ZRNLogger.log("RNFileManager, isDirectory path=" + path);
        if (callback == null) return;
        try {
            File file = new File(path);
            callback.invoke(file.isDirectory());
        } catch (Throwable e) {
            e.printStackTrace();
            callback.invoke(false);
        }
    }

    /**
     * Same pattern as isDirectory, reporting whether path is an existing regular file.
     */
    @ReactMethod
    public void isFile(String path, Callback callback) {
        ZRNLogger.log("RNFileManager, isFile path=" + path);
        if (callback == null) return;
        try {
            File file = new File(path);
            callback.invoke(file.isFile());
        } catch (Throwable e) {
            e.printStackTrace();
            callback.invoke(false);
        }
    }

    @ReactMethod
    public void libraryPath(Callback callback) {
        ZRNLogger.log("RNFileManager, libraryPath");
    }

    /**
     * Answers with bare entry names, not full paths, in File.list order; an empty array covers a
     * path that is missing, not a directory or unreadable.
     */
    @ReactMethod
    public void listDir(String path, Callback callback) {
        ZRNLogger.log("RNFileManager, listDir path=" + path);
        if (callback == null) return;
        try {
            WritableArray result = Arguments.createArray();
            File file = new File(path);
            if (!file.exists() || !file.isDirectory() || !file.canRead()) {
                callback.invoke(result);
                return;
            }
            String[] files = file.list();
            for (String item : files) {
                result.pushString(item);
            }
            callback.invoke(result);
        } catch (Throwable e) {
            e.printStackTrace();
            // A fresh array is sent so entries pushed before a failure are not reported.
            callback.invoke(Arguments.createArray());
        }
    }

    /**
     * Creates path with any missing parents and answers true whenever no exception is thrown; the
     * mkdirs result does not change the answer.
     */
    @ReactMethod
    public void makeDir(String path, Callback callback) {
        ZRNLogger.log("RNFileManager, makeDir path=" + path);
        // Runs before the try block, so anything it throws reaches the bridge instead of becoming
        // false.
        FileUtils2.ensureDir(path);
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (callback != null) {
                callback.invoke(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    /**
     * Copies from into to, then deletes from only after both streams are closed, so a copy that
     * throws leaves the source in place and answers false.
     */
    @ReactMethod
    public void moveFile(String from, String to, Callback callback) {
        ZRNLogger.log("RNFileManager, moveFile from=" + from + " to=" + to);
        try {
            File file = new File(from);
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                if (callback != null) {
                    callback.invoke(false);
                }
                return;
            }
            FileInputStream fileInputStream = new FileInputStream(from);
            FileOutputStream fileOutputStream = new FileOutputStream(to);

            byte[] buffer = new byte[1024];
            int byteRead;
            while (-1 != (byteRead = fileInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            file.delete();
            if (callback != null) {
                callback.invoke(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    /**
     * Answers false for a path that does not exist, otherwise the result of deleteFile, which
     * removes directories recursively.
     */
    @ReactMethod
    public void remove(String path, Callback callback) {
        ZRNLogger.log("RNFileManager, remove path=" + path);
        try {
            File file = new File(path);
            if (!file.exists()) {
                if (callback != null) {
                    callback.invoke(false);
                }
                return;
            }
            boolean result = deleteFile(file);
            if (callback != null) {
                callback.invoke(result);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    /**
     * Answers with a map carrying "base64" when Base64ImageUtil.fileToBase64 returns a string; a
     * missing, non-regular or unreadable file, a null result or a Throwable leaves the map empty.
     */
    @ReactMethod
    public void toBase64(String path, Callback callback) {
        ZRNLogger.log("RNFileManager, toBase64 path=" + path);
        WritableMap result = Arguments.createMap();
        try {
            File file = new File(path);
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                if (callback != null) {
                    callback.invoke(result);
                }
                return;
            }
            String base64 = Base64ImageUtil.fileToBase64(path);
            if (base64 != null) {
                result.putString("base64", base64);
            }
            if (callback != null) {
                callback.invoke(result);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(result);
            }
        }
    }

    /**
     * Content arrives as any bridge value and is cast to String; a non-string value throws
     * ClassCastException, which the catch reports as false.
     */
    @ReactMethod
    public void write(Object content, String path, Callback callback) {
        ZRNLogger.log("RNFileManager, write data=" + content + " path=" + path);
        try {
            // The text is encoded as UTF-8 and replaces any existing file at path.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(((String) content).getBytes(StandardCharsets.UTF_8));
            FileOutputStream fileOutputStream = new FileOutputStream(path);

            byte[] buffer = new byte[1024];
            int byteRead;
            while (-1 != (byteRead = inputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            inputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            if (callback != null) {
                callback.invoke(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }
}
