/*
 * Lets callers ask which features the server supports and request remote control. Its listener is
 * told when control is granted or is held by another user.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 会议门户菜单信息：服务端支持的能力与遥控权
 */
public interface MenuMonitor {

    interface Service {
        void init(Listener listener);

        boolean isServerSupportMedia();

        boolean isServerSupportMirror();

        boolean isServerSupportPhoto();

        boolean isServerSupportRemoteController();

        void requestForceRemoteControl();

        void requestRemoteControl();

        void requestRemoteControlVolumeGet();

        void requestRemoteControlVolumeSet(int value);
    }

    interface Listener {
        void onRemoteControlSuccess();

        void onRemoteControlOccupied(String occupyUserId);
    }
}
