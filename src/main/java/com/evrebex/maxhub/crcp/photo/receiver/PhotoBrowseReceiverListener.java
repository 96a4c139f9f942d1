package com.evrebex.maxhub.crcp.photo.receiver;

/**
 * 照片浏览接收器回调，native的PhotoBrowseReceiverListener
 * Native call, No need to jni
 *
 */
interface PhotoBrowseReceiverListener {

    /**
     * 接收到图片播放指令
     * Native Call : PhotoReceiverListener::onReceivePhotoUri
     *
     * @param imgServerAdress 图片服务器地址
     */
    void onReceivePhotoUri(String session, int imgWidth, String imgServerAdress, double scale);

    /**
     * 接收互斥事件请求
     * Native Call : PhotoReceiverListener::onRequest
     *
     * @param session
     */
    void onRequest(String session);

    /**
     * 接收图片缩放请求
     * Native Call : PhotoReceiverListener::onScale
     *
     * @param scale
     * @param posX
     * @param posY
     */
    void onScale(String session, double scale, double posX, double posY);

    /**
     * 接受停止浏览图片
     * PhotoReceiverListener::onStop
     */
    void onStop(String session);

}
