package com.brivitro.framework.voip.network;

/**
 * The body the VoIP servers take: the calling app's id and the request data.
 */
public class Request<T> {
    private String appId;
    private T data;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setData(T data) {
        this.data = data;
    }
}
