package com.brivitro.framework.zmas.window.camera;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * Set by the app (ZMASWindow) to post-process photos taken through ZMCamera, e.g. to draw a
 * watermark; returns the path of the processed image.
 */
public interface ZMASWindowCameraAdapter {
    String processImage(Context context, String imagePath, JSONObject watermark);
}
