/*
 * Implements photo browsing over the shared CrcpManager photo sender. Commands go out through that
 * sender, and replies come back through mOnPhotoServiceListener, which relays them to the
 * PhotoBrowse.Listener given to init. init must run first, because it both stores the listener and
 * registers the callback with the sender. Without it, commands are still sent but no replies reach
 * this service.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.photo;

import com.evrebex.maxhub.crcp.photo.sender.PhotoBrowserSenderListener;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

/**
 * 实现傀儡互通图片相关功能。
 */

public class NewPhotoBrowseService implements PhotoBrowse.Service {

    private final static String TAG = "NewPhotoBrowseService";
    /**
     * Null until init runs; each relay checks for null before calling it.
     */
    private PhotoBrowse.Listener mListener;

    public NewPhotoBrowseService() {
    }

    @Override
    public void init(PhotoBrowse.Listener listener) {
        RLog.d(TAG, "init PhotoBrowseService");
        mListener = listener;

        // mOnPhotoServiceListener is declared further down, but field initializers finish before
        // any method can run, so it is not null here.
        CrcpManager.getInstance().getPhotoBrowseSender().setListener(mOnPhotoServiceListener);
    }

    @Override
    public void sendExitPhotoCommand() {
        RLog.d(TAG, "sendExitPhotoShowCommand");

        // The exit command is sent whatever the current state, with no check that a photo is
        // showing.
        CrcpManager.getInstance().getPhotoBrowseSender().sendExitPhotoCommand();
    }

    @Override
    public void sendPhotoScaleCommand(double centerX, double centerY, double scale) {

        RLog.d(TAG, "sendPhotoScaleCommand centerX:" + centerX + "/centerY:" + centerY + "/scale:"+scale);
        // The sender takes scale first and then the centre. For example, centre (0.5, 0.5) with
        // scale 2.0 is sent as (2.0, 0.5, 0.5).
        CrcpManager.getInstance().getPhotoBrowseSender().sendPhotoScaleCommand(scale, centerX, centerY);
    }

    @Override
    public void sendPhotoShowCommand(String ip, int port, String url, int cache, double maxZoonIn) {
        RLog.d(TAG, "request photo show,ip:"+ip+",port:"+port+",uri:"+url+",maxZoomIn:"+maxZoonIn);
        // Only ip, port, url and the request time go to the sender. The result arrives through
        // onPhotoSuccess or onPhotoFail.
        CrcpManager.getInstance().getPhotoBrowseSender().sendPhotoShowCommand(ip, port, url, System.currentTimeMillis());
    }

    /**
     * PhotoBrowserSenderListener 是协议框架回调到的事件和传递过来的参数。
     */
    private PhotoBrowserSenderListener mOnPhotoServiceListener = new PhotoBrowserSenderListener() {

        /**
         * 收到此回调，显示出图片。
         */
        @Override
        public void onPhotoSuccess() {
            RLog.d(TAG, "Photo onPhotoSuccess");
            if (mListener != null) {
                mListener.onPhotoSuccess();
            }
        }

        /**
         * 投屏端回复图片加载失败。
         */
        @Override
        public void onPhotoFail() {
            RLog.d(TAG, "Photo onPhotoFail");
            if (mListener != null) {
                mListener.onPhotoFail();
            }
        }

        @Override
        public void onExitPhotoByServer() {
            RLog.d(TAG, "Photo onExitPhotoByServer");
            if (mListener != null) {
                mListener.onExitPhotoByServer();
            }
        }

        /**
         * 投屏端回复缩放，要显示出来
         */
        @Override
        public void onScale(double scale, double centerX, double centerY) {
            RLog.d(TAG, "Photo onScale");
            if (mListener != null) {
                // The order is reversed back: the sender reports scale first, but the listener
                // takes the centre first.
                mListener.onScale(centerX, centerY, scale);
            }
        }

        /**
         * 图片视图超过范围
         */
        @Override
        public void onOutOfRange(int direction) {
            // The direction value is passed through unchanged.
            RLog.d(TAG, "Photo onOutOfRange:"+direction);
            if (mListener != null) {
                mListener.onOutOfRange(direction);
            }
        }

        /**
         * 加载进度 - 未实现
         */
        @Override
        public void onLoadProgress(int progress) {
            // Progress is only logged and is never forwarded to the listener.
            RLog.d(TAG, "Photo onLoadProgress");
        }
    };
}
