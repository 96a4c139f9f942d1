package com.evrebex.maxhub.crcp.photo.sender;

/**
 * 浏览照片发送器回调，native的PhotoBrowseSenderListener
 * Native call ，No need to jni
 *
 */
public interface PhotoBrowserSenderListener {

    /**
     * 图片播放成功
     * Native Call : PhotoSenderListener::onPhotoSuccess
     */
    void onPhotoSuccess();

    /**
     * 图片播放失败
     * Native Call : PhotoSenderListener::onPhotoFail
     */
    void onPhotoFail();

    /**
     * 比例缩放
     * Native Call : PhotoSenderListener::onScale
     *
     * @param scale 比例缩放
     * @param posX  横坐标
     * @param posY  纵坐标
     */
    void onScale(double scale, double posX, double posY);

    /**
     * 图片加载进度
     * Native Call : PhotoSenderListener::onLoadProgress
     *
     * @param progress 进度
     */
    void onLoadProgress(int progress);

    /**
     * 超出文件范围
     * Native Call : PhotoSenderListener::onOutOfRange
     *
     * @param first 总共条数
     */
    void onOutOfRange(int first);

    /**
     * 退出图片浏览
     * Native Call : PhotoSenderListener::onExitPhotoByServer
     */
    void onExitPhotoByServer();
}
