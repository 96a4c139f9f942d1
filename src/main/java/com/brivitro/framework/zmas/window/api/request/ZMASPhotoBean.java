package com.brivitro.framework.zmas.window.api.request;

/**
 * Params of ZMPhoto.show: single (0) or multiple pick, media type (1 photo, 2 video, else both), how many,
 * preview and original switches, largest file size, send button title, compress rate (0 = none) and whether
 * the pick goes through the editor.
 */
public class ZMASPhotoBean {
    public int switchType;
    public int mediaType;
    public int selectCount;
    public Boolean preview;
    public Boolean originalDrawing;
    public int fileMaxSize;
    public String sendButtonTitle;
    public double compressRate;
    public boolean throughEdit;
}
