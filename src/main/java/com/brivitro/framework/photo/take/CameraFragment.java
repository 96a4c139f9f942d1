/*
 * Takes a photo or records a video with the system camera and reports the resulting file path
 * through a StringCallback. A caller configures it through the setters and then calls take(),
 * which asks for the CAMERA permission. A granted result passed to onPermissionResult leads to
 * openCamera, which creates a timestamped file under cacheDir and starts the capture activity.
 * onActivityResult then either sends the captured file to IMGEditActivity and later delivers the
 * edited path, or has the media scanner index the file and delivers the captured path directly.
 * The fragment is retained, so the file and Uri set before the camera opens survive configuration
 * changes until the result comes back.
 */
package com.brivitro.framework.photo.take;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.callback.CameraPermissionCallback;
import app.callback.StringCallback;

import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.ui.edit.IMGEditActivity;

import java.io.File;

import bb.PermissionManager;

import util.PhotoPickerLog;

/**
 * 处理相机拍照逻辑
 */
public class CameraFragment extends Fragment {

    public static final int REQUEST_TAKE_PHOTO = 0x01;//拍照
    public static final int REQUEST_SHOW_EDIT_PHOTO = 0x02;//编辑照片
    public static final String PHOTO_SUFFIX = ".png";
    public static final String VIDEO_SUFFIX = ".mp4";
    public static final String CAMERA_FILE_NAME = "camera_";
    public File mTmpFile;
    public Uri mUri;
    public String cacheDir;
    public boolean shouldEdit;
    public StringCallback cameraCallBack;
    public CameraType type = CameraType.IMAGE;
    public String authority;

    public CameraFragment() {
        super();
    }

    /**
     * Static entry through which a permission result reaches this fragment; it only forwards to
     * the private handler.
     */
    public static void onPermissionResult(CameraFragment fragment, boolean granted) {
        fragment.handlePermissionResult(granted);
    }

    // 相机权限申请结果：已授权则打开相机
    private void handlePermissionResult(boolean granted) {
        // A denial is only logged, so the camera never opens and no callback fires.
        if (granted) {
            openCamera();
        } else {
            PhotoPickerLog.logger.log("CameraFragment take called no permission");
        }
    }

    /**
     * 设置响应结果
     *
     * @param callBack 相机拍照回调接口
     */
    public void setCameraCallBack(StringCallback callBack) {
        cameraCallBack = callBack;
    }

    /**
     * 设置相机的类型（拍照or录像）
     *
     * @param type CameraType CameraType#IMAGE拍照、CameraType#VIDEO录像
     */
    public void setCameraType(CameraType type) {
        this.type = type;
    }

    /**
     * 是否需要编辑图片
     *
     * @param isEdit 是否需要编辑图片
     */
    public void setEdit(boolean isEdit) {
        shouldEdit = isEdit;
    }

    /**
     * 设置authority
     *
     * @param authorityValue authority
     */
    public void setAuthority(String authorityValue) {
        authority = authorityValue;
    }

    /**
     * 设置拍照保存路径
     *
     */
    public void setSavePath(String cacheFile) {
        cacheDir = cacheFile;
    }

    /**
     * 開發者需要調用該方法（拍照方法）
     *
     */
    public void take() {
        // The camera is not opened here; it opens only once a granted result comes back through
        // onPermissionResult.
        PermissionManager.getInstance().request(getActivity(), new CameraPermissionCallback(this), Manifest.permission.CAMERA);
    }

    /**
     * 在保存路径下创建文件并打开相机
     *
     */
    public final void openCamera() {
        // mTmpFile first holds the save directory so it can be created, and is then replaced below
        // by the file inside it. cacheDir must already be set by setSavePath or onCreate, since a
        // null path makes the File constructor throw.
        mTmpFile = new File(cacheDir);
        if (!mTmpFile.exists()) {
            mTmpFile.mkdirs();
        }

        Intent takePictureIntent = new Intent();
        if (type == CameraType.VIDEO) {
            takePictureIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            // The name uses the current time in milliseconds, so a call at 123 in VIDEO mode
            // yields camera_123.mp4 and in IMAGE mode yields camera_123.png.
            mTmpFile = new File(mTmpFile, CAMERA_FILE_NAME + System.currentTimeMillis() + VIDEO_SUFFIX);
        } else {
            takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            mTmpFile = new File(mTmpFile, CAMERA_FILE_NAME + System.currentTimeMillis() + PHOTO_SUFFIX);
        }
        // From API 24 a file Uri cannot be exposed to another app, so a FileProvider content Uri
        // is used. With no authority set, it defaults to the package name plus ".fileprovider",
        // e.g. com.example.app.fileprovider, which must match a provider the app declares.
        if (Build.VERSION.SDK_INT >= 24) {//android7.0开始
            if (authority == null) {
                authority = getActivity().getPackageName() + ".fileprovider";
            }
            mUri = FileProvider.getUriForFile(getActivity(), authority, mTmpFile);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mUri = Uri.fromFile(mTmpFile);
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or with a cancelled capture, do nothing, so the
        // callback is not called when the user backs out.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            String cameraFilePath;
            if (Build.VERSION.SDK_INT >= 24) {
                // A content Uri's path is not a file path, so on API 24+ the path is taken from
                // mTmpFile. Below 24 the file Uri's decoded path is used, so characters such as
                // a space stay as they are.
                cameraFilePath = String.valueOf(mTmpFile);
            } else {
                cameraFilePath = mUri.getPath();
            }
            //需要编辑时跳转到编辑页面
            if (shouldEdit) {
                Intent intent = new Intent(getActivity(), IMGEditActivity.class);
                Uri uri = Uri.fromFile(new File(cameraFilePath));
                intent.putExtra("IMAGE_URI", uri);
                intent.putExtra("IMAGE_SAVE_PATH", PhotoPicker.getInstance().getConfig().getEditSavePath());
                startActivityForResult(intent, REQUEST_SHOW_EDIT_PHOTO);
            } else if (cameraCallBack != null) {
                // The scan broadcast is sent only on this branch, so an edited image is delivered
                // without it; with no callback set, neither the scan nor the delivery happens.
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraFilePath))));
                cameraCallBack.deliver(cameraFilePath);
            }
        } else if (requestCode == REQUEST_SHOW_EDIT_PHOTO && resultCode == Activity.RESULT_OK) {
            // The edit screen's output path is read from the IMAGE_SAVE_PATH extra and delivered
            // as is.
            String editImagePath = data.getStringExtra("IMAGE_SAVE_PATH");
            if (cameraCallBack != null) {
                cameraCallBack.deliver(editImagePath);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps mTmpFile, mUri and the setter values across configuration
        // changes while the camera is open. cacheDir falls back to PhotoPicker's save path here
        // when setSavePath has not been called.
        setRetainInstance(true);
        if (cacheDir == null) {
            cacheDir = PhotoPicker.getInstance().getSavePath();
        }
    }

}
