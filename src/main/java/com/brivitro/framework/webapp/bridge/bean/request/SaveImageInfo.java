package com.brivitro.framework.webapp.bridge.bean.request;

/** saveImage: the address of the picture to keep in the album. */
public class SaveImageInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
