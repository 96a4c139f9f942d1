package com.brivitro.framework.zmas.window.api.response;

/**
 * Answer of ZMCamera.call: the taken photo (or video) with its kind and size.
 */
public class ZMASCameraResult {
    public String imagePath;
    public int type;
    public long size;
    public String videoPath;
    public int duration;
}
