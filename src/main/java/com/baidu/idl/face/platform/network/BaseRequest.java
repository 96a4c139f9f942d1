/*
 * Common base of the face service requests: image, group id and user id are fixed at construction,
 * while the response handler can be set or replaced at any time.
 */
package com.baidu.idl.face.platform.network;

/**
 * 人脸服务请求（已废弃的注册、识别请求共用）：抠图的 base64、组 id、用户 id 与结果回调
 */
@Deprecated
public class BaseRequest {

    protected final String mImage;
    protected final String mGroupId;
    protected final String mUserId;
    /**
     * Not final, unlike the request data; null until setIHttpResponseHandler is called.
     */
    protected IHttpResponseHandler mIHttpResponseHandler;

    protected BaseRequest(String image, String groupId, String userId) {
        this.mImage = image;
        this.mGroupId = groupId;
        this.mUserId = userId;
    }

    public void setIHttpResponseHandler(IHttpResponseHandler handler) {
        this.mIHttpResponseHandler = handler;
    }
}
