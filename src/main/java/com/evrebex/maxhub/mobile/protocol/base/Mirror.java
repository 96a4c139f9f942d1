/*
 * Pairs the commands that start, stop and shape screen mirroring with a listener for the server's
 * answers, buffer feedback, encoder start and stop, and resolution changes.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 镜像控制服务
 */
public interface Mirror {

    interface Service {
        /**
         * init registers the listener for these results. The default start does nothing, so a
         * service whose data travels inside the session need not override it.
         */
        void init(Listener listener);

        void keepAspectRatio(boolean needKeepAspectRatio);

        void sendOrientationChangeCommand(int orientation, int degree);

        void sendStartMirrorCommand();

        void sendStopMirrorCommand();

        /**
         * 打开镜像数据通道；新协议的数据随会话传输，无需单独打开
         *
         * @param port 数据端口
         */
        default void start(int port) {
        }
    }

    interface Listener {
        void onMirrorSuccess();

        void onMirrorFail();

        void onMirrorExitByServer();

        void onBufferCountFeedback(int bufferCount);

        void onMirrorStartEncode();

        void onMirrorStopEncode();

        void onResolutionChange(int width, int height);
    }
}
