package com.brivitro.framework.webapp.bridge.bean.request;

/** openWindow: the mini-app (appKey) and the page path in it. */
public class OpenWindowInfo {
    private String appKey;
    private String path;

    public String getAppKey() {
        return appKey;
    }

    public String getPath() {
        return path;
    }
}
