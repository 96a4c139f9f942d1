package com.brivitro.framework.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.brivitro.framework.photo.R;

import java.io.File;
import java.io.FileNotFoundException;

import util.ImageCaptureManager;

/**
 * Opens the system camera at once, saves the photo to the path that ImageCaptureManager supplies,
 * and then closes itself with custom transitions. onCreate starts the capture only on a fresh
 * start; on recreation it restores the file and Uri saved by onSaveInstanceState, so the pending
 * result can still be handled. On a successful capture, onActivityResult adds the image to the
 * MediaStore, asks the media scanner to index the file and hands the path to the capture callback
 * if one is registered.
 */
public class TackPictureActivity extends AppCompatActivity {

    public File photoFile;
    public final int takePhotoRequestCode = 1;
    public Uri photoUri;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_photo_tack_picture_layout);
        if (savedInstanceState != null) {
            // Returning here keeps a recreated activity from launching a second camera while the
            // first result is still pending.
            photoFile = new File(savedInstanceState.getString("photoFile"));
            photoUri = savedInstanceState.getParcelable("photoUri");
            return;
        }
        photoFile = new File(ImageCaptureManager.getInstance().getPhotoPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {//android7.0开始
            // From API 24 the camera gets a FileProvider content Uri with the fixed authority of
            // package name plus ".fileprovider"; earlier versions get a plain file Uri.
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, takePhotoRequestCode);
        overridePendingTransition(R.anim.anim_zmas_sdk_photo_tran_out, R.anim.anim_zmas_sdk_photo_fake);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFile", photoFile.getPath());
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_zmas_sdk_photo_tran_in);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == takePhotoRequestCode && resultCode == Activity.RESULT_OK) {
            String cameraFilePath;
            if (Build.VERSION.SDK_INT >= 24) {
                cameraFilePath = String.valueOf(photoFile);
            } else {
                // Below API 24 the file Uri's decoded path is used.
                cameraFilePath = photoUri.getPath();
            }
            File file = new File(cameraFilePath);
            // A failed MediaStore insert is only printed; the scan broadcast and the callback
            // still run.
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
            ImageCaptureManager.ImageCaptureCallback captureCallback = ImageCaptureManager.getInstance().getCallback();
            // The path is delivered only when a callback is registered, and that callback is then
            // cleared through clearCallback.
            if (captureCallback != null) {
                captureCallback.onCaptured(cameraFilePath);
                ImageCaptureManager.getInstance().clearCallback();
            }
        }
        // Runs for every result, including a cancelled capture, so the screen closes once the
        // camera returns; the callback is not called in the cancelled case.
        finish();
    }
}
