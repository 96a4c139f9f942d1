package com.brivitro.framework.zmas.window.api.photo;

/**
 * A video: its file and length in seconds; path and the pixel size are those of its thumbnail.
 */
public class VideoInfoBean extends PhotoInfoBean {
    public String videoPath;
    public int duration;
}
