package com.brivitro.framework.webapp.bridge.bean.request;

/** chooseImage: take a photo (camera) or pick from the album; compress camera photos. */
public class ChooseImageInfo {
    private boolean camera;
    private boolean compress;

    public boolean isCamera() {
        return camera;
    }

    public boolean isCompress() {
        return compress;
    }
}
