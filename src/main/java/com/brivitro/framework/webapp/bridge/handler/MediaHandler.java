/*
 * Lets the page take a photo or pick one from the album and replies with the resulting path. The
 * string entry asks for camera and storage permissions, then opens the camera or album, noting the
 * request code used and whether to compress. The success or cancel reply comes later in
 * onActivityResult through the callBack field set by setCallBack, not the function passed to
 * handler, so that field must be set beforehand.
 */
package com.brivitro.framework.webapp.bridge.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivitro.framework.webapp.R;
import com.brivitro.framework.webapp.bridge.CallBackFunction;
import com.brivitro.framework.webapp.bridge.MediaChooser;
import com.brivitro.framework.webapp.bridge.api.WebApiName;
import com.brivitro.framework.webapp.bridge.bean.WebResponseBean;
import com.brivitro.framework.webapp.bridge.bean.request.ChooseImageInfo;
import com.brivitro.framework.webapp.bridge.bean.response.ChooseImageBean;

import java.io.File;

import media.ImageCompressor;

/**
 * 支持拍照或相册选择照片
 */
public class MediaHandler extends JSBridgeHandler<ChooseImageInfo, ChooseImageBean> {

    private MediaChooser chooser;

    private boolean imageCompress;

    @Override
    public void handler(String data, CallBackFunction function) {
        // A fresh chooser per call, so the save file and path read in onActivityResult belong to
        // the latest request.
        chooser = new MediaChooser(activity);
        Gson gson = new Gson();
        ChooseImageInfo picInfo = gson.fromJson(data, ChooseImageInfo.class);
        requestPermission(isAccept -> runChooseImageInternal(picInfo, function, isAccept),
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    private void runChooseImageInternal(ChooseImageInfo picInfo, CallBackFunction callBack, boolean isAccept) {
        if (isAccept) {
            chooser.createSaveImageFile();
            imageCompress = picInfo.isCompress();
            if (picInfo.isCamera()) {
                // Set directly because the launch goes through the chooser rather than this
                // class's startActivityForResult; onActivityResult reads it back.
                requestCode = REQUEST_CAMERA;
                chooser.openCamera(REQUEST_CAMERA);
            } else {
                requestCode = REQUEST_ALBUM;
                chooser.openAlbum(REQUEST_ALBUM);
            }
        } else {
            WebResponseBean addressResponse = new WebResponseBean<ChooseImageBean>();
            addressResponse.fail("1003", getString(R.string.no_permission));
            // Denial replies 1003 with the no-permission text on the function passed to handler.
            callBack.onCallBack(addressResponse.toString());
        }
    }

    @Override
    public String getName() {
        return WebApiName.CHOOSEIMAGE_REQUEST_API;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        super.onActivityResult(resultCode, data);
        WebResponseBean addressResponse = new WebResponseBean<ChooseImageBean>();
        if (resultCode == Activity.RESULT_OK) {
            String path = chooser.getPhotoPath(requestCode, resultCode, data);
            if (!TextUtils.isEmpty(path)) {
                // Only camera shots are compressed: the result is written as Image<current
                // millis>.jpg under the chooser's save path and the original file is deleted, so
                // path now names the compressed copy.
                if (imageCompress && requestCode == REQUEST_CAMERA) {
                    File imageFile = new File(path);
                    path = ImageCompressor.compress(imageFile, chooser.getImageSavePath() + "/Image" + System.currentTimeMillis() + ".jpg", imageCompress);
                    imageFile.delete();
                }
                imageCompress = false;
                addressResponse.success(new ChooseImageBean().addPath(path));
            } else {
                addressResponse.fail("1006", getString(R.string.unfound_picture));
            }
            callBack.onCallBack(addressResponse.toString());
        } else {
            // Any result other than RESULT_OK, such as a cancel, replies 1008.
            callBack.onCallBack(addressResponse.onFail("1008", getString(R.string.opt_cancel)));
        }

    }
}
