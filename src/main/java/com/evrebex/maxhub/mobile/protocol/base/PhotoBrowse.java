/*
 * Pairs commands that show, zoom and close a picture on the server with a listener for the
 * results, scale updates, out-of-range reports and exits made by the server.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 图片投屏的浏览服务
 */
public interface PhotoBrowse {

    interface Service {
        void init(Listener listener);

        void sendPhotoShowCommand(String ip, int port, String url, int cache, double maxZoomIn);

        void sendPhotoScaleCommand(double centerX, double centerY, double scale);

        void sendExitPhotoCommand();
    }

    interface Listener {
        void onPhotoSuccess();

        void onPhotoFail();

        void onScale(double centerX, double centerY, double scale);

        void onOutOfRange(int direction);

        void onExitPhotoByServer();
    }
}
