/*
 * Callback contract through which remote-control events reach the app. It carries the channel
 * state, the outcome of a control request, whether another user identified by id holds or replaces
 * control, the parsed feature set and the remote volume.
 */
package com.evrebex.maxhub.screensharesdk.remotecontrol;

import com.evrebex.maxhub.screensharesdk.remotecontrol.bean.RemoteControlFeature;

public interface OnRemoteControlListener {


    /**
     * 监听连接通道信息
     */

    void onNotifyTcpInfo(int state);

    /**
     * 远控成功
     */
    void onRemoteControlSuccess();

    /**
     * 远控失败
     */
    void onRemoteControlFail();

    /**
     * 远控断开
     */
    void onRemoteControlDisconnect();

    /**
     * 远控特性变化
     */
    void onRemoteControlFeatures(RemoteControlFeature bean);


    /**
     * 远控被占用
     */
    void onRemoteControlOccupied(String occupyUserId);


    /**
     * 请求远控请替换其他用户
     */
    void onRemoteControlReplace(final String occupyUserId);


    /**
     * 远控请求结果
     */
    void onRemoteControlResult(int state);


    /**
     * 音量信息
     */
    void onVolumeResult(int volume);


}
