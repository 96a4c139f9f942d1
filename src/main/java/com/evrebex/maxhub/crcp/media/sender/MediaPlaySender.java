package com.evrebex.maxhub.crcp.media.sender;

import android.net.Uri;

import com.evrebex.maxhub.crcp.Service;

/**
 * 媒体播放发送器，对应 native MediaPlaySender
 * <p>
 * 继承自 Service
 */
public class MediaPlaySender extends Service {

    /**
     * Kept for callers of the old name; returns exactly what getServiceId returns.
     */
    @Deprecated
    public static String getServiceName() {
        return getServiceId();
    }

    @Override
    public String getId() {
        return getServiceId();
    }

    @Deprecated
    public native void init(MediaPlaySenderListener listener);

    public void sendMediaShowCommand(String ip, int port, String path, String name, int type) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://")
                .append(ip)
                .append(":")
                .append(port)
                .append("/")
                .append(path);
        String encodeStr = Uri.encode(builder.toString());
        // Uri.encode also escapes ':' and '/', so both are restored to keep scheme, port and path
        // separators; '?', '#', '&' and '%' stay encoded.
        encodeStr = encodeStr.replace("%3A", ":");
        encodeStr = encodeStr.replace("%2F", "/");
        // The port is passed to native separately as well as inside the url.
        sendMediaShowCommand(port, encodeStr, name, type);
    }

    /**
     * 设置事件监听器，对应 native MediaPlaySender::setListener
     *
     * @param listener
     */
    public native void setListener(MediaPlaySenderListener listener);

    /**
     * 发起媒体
     * 对应 native MediaPlaySender::sendMediaShowCommand
     *
     * @param port  端口号
     * @param url   媒体url
     * @param title 标题
     * @param type  类型
     */
    public native void sendMediaShowCommand(int port, String url, String title, int type);

    /**
     * 发送播放指令
     * 对应 native MediaPlaySender::sendMediaStartCommand
     */
    public native void sendMediaStartCommand();

    /**
     * 发送暂停指令
     * 对应 native MediaPlaySender::sendMediaPauseCommand
     */
    public native void sendMediaPauseCommand();

    /**
     * 发送退出指令
     * 对应 native MediaPlaySender::sendExitMediaCommand
     */
    public native void sendExitMediaCommand();

    /**
     * 改变音量
     * 对应 native MediaPlaySender::sendChangeVolumeCommand
     *
     * @param volume 要改变的音量
     */
    public native void sendChangeVolumeCommand(int volume);

    /**
     * 发送播放进度
     * 对应 native MediaPlaySender::sendMediaProgressCommand
     *
     * @param position 要执行的时间
     */
    public native void sendMediaProgressCommand(double position);

    /**
     * 生成native的媒体播放发送器
     */
    @Override
    native public long createNativeInstance(Object... args);

    /**
     * 释放 native 媒体播放发送器
     */
    @Override
    native public void releaseNativeInstance();

    /**
     * 获取播放发送器的唯一ID
     * 对应 native MediaPlaySender::getServiceName
     */
    public static native String getServiceId();

}
