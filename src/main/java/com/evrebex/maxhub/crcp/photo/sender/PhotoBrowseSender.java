package com.evrebex.maxhub.crcp.photo.sender;

import android.net.Uri;

import com.evrebex.maxhub.crcp.Service;

/**
 * 浏览图片发送器（对应 native PhotoBrowseSender）
 * <p>
 * 继承自 Service
 *
 */
public class PhotoBrowseSender extends Service {

    /**
     * 获取浏览图片发送器的唯一ID
     * 对应 native PhotoBrowseSender::getServiceName
     */
    public static native String getServiceId();

    @Deprecated
    public static String getServiceName() {
        return getServiceId();
    }

    @Override
    public String getId() {
        return getServiceId();
    }

    /**
     * Deprecated alias that only forwards to setListener.
     */
    @Deprecated
    public void init(PhotoBrowserSenderListener listener) {
        setListener(listener);
    }

    /**
     * 发送缩放图片的消息
     *
     * @param scale 比例
     * @param posX  X坐标
     * @param posY  Y坐标
     */
    public native void sendPhotoScaleCommand(double scale, double posX, double posY);

    /**
     * 发送退出图片的消息
     * 对应 native PhotoBrowseSender::sendExitPhotoCommand
     */
    public native void sendExitPhotoCommand();

    /**
     * 发送图片到客户端
     * 对应 native PhotoBrowseSender::sendPhotoShowCommand
     *
     * @param port        端口号
     * @param url         图片url
     * @param currentTime 时间戳
     */
    private native void sendPhotoShowCommand(int port, String url, double currentTime);

    public void sendPhotoShowCommand(String ip, int port, String path, double currentTime) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://")
                .append(ip)
                .append(":")
                .append(port)
                .append("/")
                .append(path);
        String encodeStr = Uri.encode(builder.toString());
        // Only ':' and '/' are restored, so a '?' or '&' in path stays escaped and cannot form a
        // query string.
        encodeStr = encodeStr.replace("%3A", ":");
        encodeStr = encodeStr.replace("%2F", "/");
        // Resolves to the private native overload, which takes the encoded url.
        sendPhotoShowCommand(port, encodeStr, currentTime);
    }

    /**
     * 设置事件监听器，对应 native PhotoBrowseSender::setListener
     *
     * @param listener
     */
    public native void setListener(PhotoBrowserSenderListener listener);

    /**
     * 生成native的浏览图片发送器
     */
    @Override
    native public long createNativeInstance(Object... args);

    /**
     * 释放 native 浏览图片发送器
     */
    @Override
    native public void releaseNativeInstance();
}
