/*
 * Lets a web page's file input pick files through Android. A show-file-chooser call stores the
 * page's callback, for either the system WebView or X5. If every accept type mentions image, it
 * offers camera or album; otherwise it opens a generic document picker. The host activity must
 * pass its activity results into getPhotoPath, which maps the request code to a path or URI and
 * answers the stored callback through deliver. The camera route needs createSaveImageFile before
 * openCamera, because openCamera builds its output file inside imageSavePath.
 */
package com.brivitro.framework.webapp.bridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.smtt.sdk.WebView;
import com.brivitro.framework.webapp.R;

import java.io.File;

import bb.PermissionManager;
import logging.Logger;

/**
 * WebView选择器
 */
public class MediaChooser {
    protected Activity activity;
    /**
     * Pending callback from the system WebView, set by one onShowFileChooser overload and cleared
     * by deliver after a single answer.
     */
    private ValueCallback<Uri[]> chooseCallback;                         //选照片回调
    /**
     * Pending callback from the X5 WebView, handled the same way as chooseCallback.
     */
    private com.tencent.smtt.sdk.ValueCallback<Uri[]> chooseCallbackX5;//选照片回调

    /**
     * getPhotoPath only returns a path for REQUEST_ALBUM and REQUEST_CAMERA; REQUEST_FILE answers
     * the page with the picked URI.
     */
    public static final int REQUEST_ALBUM = 11101; //相册地址
    public static final int REQUEST_CAMERA = 11102;//拍照地址
    public static final int REQUEST_FILE = 11103;  //文件选择地址

    /**
     * The _SYS codes are the ones this class launches from the chooser itself, and getPhotoPath
     * answers the page for them.
     */
    public static final int REQUEST_CAMERA_SYS = 11110;//拍照地址
    public static final int REQUEST_ALBUM_SYS = 11111; //相册地址

    /**
     * Directory for captured photos, filled in lazily by createSaveImageFile.
     */
    private String imageSavePath;
    /**
     * URI given to the camera as EXTRA_OUTPUT: a FileProvider content URI on API 24 and up, a file
     * URI below.
     */
    private Uri imageUrl;
    /**
     * Target file of the latest openCamera call; getPhotoPath reads it back on API 24 and up.
     */
    private File cameraSavePath;

    public MediaChooser(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends an empty array, which the page receives as a choice with no files.
     */
    private void releaseCallBack() {
        deliver(new Uri[0]);
    }

    /** Hands the chosen files to the page's waiting chooser callbacks, once. */
    private void deliver(Uri[] result) {
        // If both callbacks are set, both are answered, and each is nulled after use so a later
        // result cannot reach it a second time.
        if (chooseCallback != null) {
            chooseCallback.onReceiveValue(result);
            chooseCallback = null;
        }
        if (chooseCallbackX5 != null) {
            chooseCallbackX5.onReceiveValue(result);
            chooseCallbackX5 = null;
        }
    }

    /**
     * 选择图片
     */
    @SuppressLint("CheckResult")
    private void chooseImage(boolean isCaptureEnabled) {
        // A capture-enabled input skips the sheet and goes straight to the camera.
        if (isCaptureEnabled) {
            openSystemCamera();
            return;
        }
        //选择拍照或从相册选
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so the sheet closes only through its three buttons; each one either
        // starts an activity or answers the callback.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_choose_picker_type);

        dialog.findViewById(R.id.textView_camera).setOnClickListener(v -> {
            dialog.dismiss();
            openSystemCamera();
        });
        dialog.findViewById(R.id.textView_open_album).setOnClickListener(v -> {
            // The picked image comes back as REQUEST_ALBUM_SYS and is resolved to a file path in
            // getPhotoPath.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, REQUEST_ALBUM_SYS);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.textView_cancel).setOnClickListener(v -> {
            releaseCallBack();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * 申请权限后，打开系统相机
     */
    @SuppressLint("CheckResult")
    private void openSystemCamera() {
        // Requests storage and camera permissions together. Only when they are granted is the
        // folder prepared and the camera launched; otherwise the page gets an empty result and a
        // toast is shown.
        PermissionManager.getInstance().request(activity, granted -> {
                    if (granted) {
                        createSaveImageFile();
                        openCamera(REQUEST_CAMERA_SYS);
                    } else {
                        releaseCallBack();
                        Toast.makeText(activity, "权限不足，无法拍照", Toast.LENGTH_SHORT).show();
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    /**
     * web返回选择的图片
     * @param photoPath 照片路径
     */
    private void webChooseImageCallBack(String photoPath) {
        // A null or empty path, such as an album URI that could not be resolved, is treated as no
        // selection.
        if (TextUtils.isEmpty(photoPath)) {
            releaseCallBack();
            return;
        }
        deliver(new Uri[]{Uri.parse("file://" + photoPath)});
    }

    /**
     * 生成储存图片路径
     */
    public void createSaveImageFile() {
        // The directory path is computed once and reused; mkdirs also creates missing parents, and
        // its result is not checked.
        if (TextUtils.isEmpty(imageSavePath)) {
            imageSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ztobox" + File.separator + "webPhonto";
        }
        File folder = new File(imageSavePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    public String getImageSavePath() {
        return imageSavePath;
    }

    /**
     *获取图片储存本地储存路径
     */
    public String getPhotoPath(int requestCode, int resultCode, Intent data) {
        // Album and camera codes only return a path, the _SYS codes also answer the page, and
        // REQUEST_FILE answers with the picked URI and then returns null.
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (data != null) {
                    return RealPathFromUriUtils.getRealPathFromUri(activity, data.getData());
                }
                break;
            case REQUEST_CAMERA:
                // From API 24, imageUrl is a content URI whose path is not a file path, so the
                // file kept in cameraSavePath is used instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    return String.valueOf(cameraSavePath);
                }
                return imageUrl.getEncodedPath();
            case REQUEST_CAMERA_SYS:
                if (resultCode == Activity.RESULT_OK) {
                    String photoPath;
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoPath = String.valueOf(cameraSavePath);
                    } else {
                        photoPath = imageUrl.getEncodedPath();
                    }
                    webChooseImageCallBack(photoPath);
                    return photoPath;
                } else {
                    releaseCallBack();
                    return "";
                }
            case REQUEST_ALBUM_SYS:
                // With RESULT_OK but no data intent, nothing is delivered and the method reaches
                // the final return null.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String photoPath = RealPathFromUriUtils.getRealPathFromUri(activity, data.getData());
                        webChooseImageCallBack(photoPath);
                        return photoPath;
                    }
                } else {
                    releaseCallBack();
                    return "";
                }
                break;
            case REQUEST_FILE:
                // The content URI is passed on as-is, with no lookup of a file path.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    deliver(new Uri[]{data.getData()});
                } else {
                    releaseCallBack();
                }
                break;
        }
        return null;
    }

    /**
     * 是否只选择图片
     */
    public boolean isOnlyChooseImage(WebChromeClient.FileChooserParams params) {
        String[] strings = params.getAcceptTypes();
        if (strings == null || strings.length == 0) {
            return false;
        }
        for (String accept : strings) {
            if (!accept.contains("image")) {
                return false;
            }
        }
        return true;
    }

    /**
     * X5展示选择器
     */
    public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
        // Always returns true, which tells the WebView the chooser is handled and the stored
        // callback will be answered later, from getPhotoPath or the sheet.
        this.chooseCallbackX5 = filePathCallback;
        if (isOnlyChooseImage(fileChooserParams)) {
            chooseImage(fileChooserParams.isCaptureEnabled());
        } else {
            // Any MIME type is allowed, limited to openable content; the result arrives as
            // REQUEST_FILE.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, REQUEST_FILE);
        }
        return true;
    }

    /**
     * 打开图片选择器
     */
    public void openAlbum(int code) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, code);
    }

    /**
     * 打开相机
     */
    public void openCamera(int code) {
        // The file is named after the current time in milliseconds plus .jpg, and imageSavePath
        // must already be set.
        cameraSavePath = new File(imageSavePath, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // The authority is the package name plus .fileprovider and has to match a
                // FileProvider the app declares. The read grant lets the camera app use the URI.
                String authority = activity.getPackageName() + ".fileprovider";
                imageUrl = FileProvider.getUriForFile(activity, authority, cameraSavePath);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                imageUrl = Uri.fromFile(cameraSavePath);
            }
        } catch (Throwable e) {
            // A failure is only logged, and the intent is still sent with whatever imageUrl holds.
            Logger.error("MediaChooser >>>>> " + e.toString());
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
        activity.startActivityForResult(intent, code);
    }

    /** 是否只选择图片*/
    public boolean isOnlyChooseImage(com.tencent.smtt.sdk.WebChromeClient.FileChooserParams params) {
        // Same rule as the system WebView overload, applied to X5 chooser parameters.
        String[] strings = params.getAcceptTypes();
        if (strings == null || strings.length == 0) {
            return false;
        }
        for (String accept : strings) {
            if (!accept.contains("image")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 选择图片
     */
    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        // System WebView version of the X5 overload above, storing chooseCallback instead.
        this.chooseCallback = filePathCallback;
        if (isOnlyChooseImage(fileChooserParams)) {
            chooseImage(fileChooserParams.isCaptureEnabled());
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, REQUEST_FILE);
        }
        return true;
    }
}
