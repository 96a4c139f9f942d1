/*
 * Carries a share whose type is fixed at construction, while the image and video payloads are set
 * separately. Nothing ties the payload to the type, so readers check getShareType and read the
 * matching getter, which stays null until set.
 */
package com.brivitro.base.bean;

import share.ImageShareObject;
import share.VideoShareObject;

/** What is shared: an image or a video. */
public class ShareData {

    public enum ShareType {
        IMAGE, VIDEO
    }

    private final ShareType shareType;
    private ImageShareObject imageObject;
    private VideoShareObject videoObject;

    public ShareData(ShareType shareType) {
        this.shareType = shareType;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public ImageShareObject getImageObject() {
        return imageObject;
    }

    public void setImageObject(ImageShareObject imageObject) {
        this.imageObject = imageObject;
    }

    public VideoShareObject getVideoObject() {
        return videoObject;
    }

    public void setVideoObject(VideoShareObject videoObject) {
        this.videoObject = videoObject;
    }
}
