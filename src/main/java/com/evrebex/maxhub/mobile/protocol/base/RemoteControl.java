/*
 * Pairs the service that drives remote control with a listener. The service covers control
 * requests, feature and volume queries, touch points and key events. The listener receives the
 * server's video frames and the results of control requests.
 */
package com.evrebex.maxhub.mobile.protocol.base;

import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.VideoFrame;

/**
 * 反向控制服务：接收服务端画面，发送触摸与按键
 */
public interface RemoteControl {

    interface Service {
        void init(Listener listener);

        void onStart();

        void onStop();

        void requestForceRemoteControl();

        void requestRemoteControl();

        void requestRemoteControlFeatures();

        void requestSetSysVolume(int volume);

        void requestSysVolume();

        /**
         * Down, move and up each carry a pointer id, so events from different fingers can be told
         * apart.
         */
        void sendPointDown(float x, float y, int pointerId);

        void sendPointMove(float x, float y, int pointerId);

        void sendPointUp(float x, float y, int pointerId);

        void sendRemoteControlExit();

        void sendBackEvent();

        void sendHomeEvent();

        void sendProgressEvent();

        void sendMarkEvent();

        void sendSidebarEvent();

        void setResolution(int width, int height);

        void startTouch();

        void stopTouch();
    }

    interface Listener {
        void onNotifyTcpInfo(int state);

        /**
         * Each frame the server sends arrives here as a VideoFrame, the same type a decoder takes
         * through AbsVideoHwDecoder.addVideoFrame.
         */
        void onReceiveData(VideoFrame videoFrame);

        void onRemoteControlFail();

        void onRemoteControlFeatures(String features);

        void onRemoteControlOccupied(String occupyUserId);

        void onRemoteControlReplace(String occupyUserId);

        void onRemoteControlResult(int code);

        void onRemoteControlSuccess();

        void onVolumeResult(String body);
    }
}
