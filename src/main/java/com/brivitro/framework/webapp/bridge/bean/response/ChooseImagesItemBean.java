/*
 * Describes one picked media item: setType maps true to image and false to video, and setUrl
 * stores the given path behind a fixed host prefix.
 */
package com.brivitro.framework.webapp.bridge.bean.response;

public class ChooseImagesItemBean {
    private String type;
    private String url;


    public String getType() {
        return type;
    }

    public void setType(boolean isImage) {
        this.type = isImage ? "image" : "video";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = "https://media.example" + url;
    }
}
