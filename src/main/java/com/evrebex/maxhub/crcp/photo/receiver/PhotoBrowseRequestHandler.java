package com.evrebex.maxhub.crcp.photo.receiver;

/**
 * The request is answered by calling the reply methods on handler, not by a return value.
 */
public interface PhotoBrowseRequestHandler {

    /**
     * 收到浏览照片请求，处理后调用 handler 里对应的回复消息的接口
     *
     * @param handler 回复消息的操作接口
     * @param imageUrl 原图 url
     * @param scale 初始缩放比例
     */
    void onRequestPhotoShow(PhotoReceiverHandler handler, String imageUrl, double scale);

}
