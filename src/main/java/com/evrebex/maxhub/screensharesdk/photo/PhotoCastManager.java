/*
 * Casts one picture to a meeting-room device. requestPhotoShow copies the picture from its content
 * Uri into the app cache, starts the shared HttpServerManager if it is down, binds the cached file
 * as its play object, and sends a show command with the phone's Wi-Fi address and the server port.
 * Scale and exit commands go straight to the PhotoBrowse service, and exit also stops the file
 * server. Service events arrive through the PhotoBrowse.Listener overrides and are passed on to
 * the registered listener, if one is set.
 */
package com.evrebex.maxhub.screensharesdk.photo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.PhotoBrowse;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFile;
import com.evrebex.maxhub.screensharesdk.common.base.BaseFileInfo;
import com.evrebex.maxhub.screensharesdk.common.utils.NetworkUtil;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.httpserver.HttpServerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片投屏：图片先复制到缓存目录，由手机端文件服务提供给会议室设备，再发出显示、缩放、退出命令
 */
public class PhotoCastManager implements PhotoBrowse.Listener {
    private static final String TAG = "PhotoCastManager";
    /**
     * Folder under the app cache dir that copyToCache writes into and deleteCache empties.
     */
    private static final String CACHE_DIR = "screen_share_photo";
    /**
     * 会议室设备上允许的最大放大倍数
     */
    private static final double MAX_ZOOM_IN = 4.0;
    /**
     * Taken once from the ClientManager singleton; the constructor registers this object with it,
     * so its events reach the overrides below.
     */
    private final PhotoBrowse.Service mPhotoBrowseService;
    /**
     * May stay null; every forwarding method checks it before calling.
     */
    private OnPhotoCastManagerListener mListener;

    public PhotoCastManager() {
        mPhotoBrowseService = ClientManager.getInstance().getPhotoBrowseService();
        mPhotoBrowseService.init(this);
    }

    public void setOnPhotoCastManagerListener(OnPhotoCastManagerListener listener) {
        mListener = listener;
    }

    /**
     * 删除缓存的图片
     */
    public static void deleteCache() {
        Context context = ScreenShare.getInstance().getContext();
        if (context == null) {
            return;
        }
        // listFiles gives null when the folder does not exist yet, hence the check; only the files
        // inside are removed, not the folder, and a failed delete is logged without stopping the
        // loop.
        File[] files = new File(context.getCacheDir(), CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    RLog.w(TAG, "delete cache failed: " + file);
                }
            }
        }
    }

    public void requestPhotoShow(Uri photoUri, String photoName) {
        // A null uri or empty name is reported as a failure through the same path as a service
        // failure, and no command is sent.
        if (photoUri == null || TextUtils.isEmpty(photoName)) {
            onPhotoFail();
            return;
        }
        HttpServerManager server = HttpServerManager.getInstance();
        // Holding the server's monitor keeps the alive check, the start and the bind of concurrent
        // requestPhotoShow calls from interleaving.
        synchronized (server) {
            try {
                // The copy runs first, so an unreadable uri fails before the server is started or
                // bound.
                File cached = copyToCache(photoUri, photoName);
                if (!server.isServerAlive()) {
                    server.startServer();
                }
                BaseFileInfo info = new BaseFileInfo(BaseFile.TYPE_PHOTO, Uri.fromFile(cached), photoName);
                server.bindPlayObject(info);
                mPhotoBrowseService.sendPhotoShowCommand(NetworkUtil.getWifiIpString(), server.getListeningPort(),
                        info.getUri().toString() + "/file_name=" + photoName, 1, MAX_ZOOM_IN);
            } catch (IOException e) {
                // Only IOException is caught here; it is logged and reported to the listener as
                // onPhotoFail.
                RLog.e(TAG, "requestPhotoShow error", e);
                onPhotoFail();
            }
        }
    }

    public void sendPhotoScale(double centerX, double centerY, double scale) {
        mPhotoBrowseService.sendPhotoScaleCommand(centerX, centerY, scale);
    }

    public void exitPhotoShow() {
        mPhotoBrowseService.sendExitPhotoCommand();
        // The file server stops right after the exit command, so the cached picture is no longer
        // served.
        HttpServerManager.getInstance().stopServer();
    }

    /**
     * The target keeps only the last part of the name, so "x/y/a.jpg" is saved as "a.jpg", and a
     * later picture with the same name overwrites it. The method throws IOException when the
     * folder can't be made or the resolver gives no stream. Both streams are closed by
     * try-with-resources, and the loop ends when read returns 0 or -1.
     */
    private static File copyToCache(Uri uri, String name) throws IOException {
        Context context = ScreenShare.getInstance().getContext();
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create " + dir);
        }
        File target = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                throw new IOException("can not open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }

    @Override
    public void onPhotoSuccess() {
        if (mListener != null) {
            mListener.onPhotoSuccess();
        }
    }

    @Override
    public void onPhotoFail() {
        if (mListener != null) {
            mListener.onPhotoFail();
        }
    }

    @Override
    public void onScale(double centerX, double centerY, double scale) {
        if (mListener != null) {
            mListener.onScale(centerX, centerY, scale);
        }
    }

    @Override
    public void onOutOfRange(int direction) {
        if (mListener != null) {
            mListener.onOutOfRange(direction);
        }
    }

    @Override
    public void onExitPhotoByServer() {
        // An exit started by the meeting-room side also stops the file server before onExit
        // reaches the listener.
        HttpServerManager.getInstance().stopServer();
        if (mListener != null) {
            mListener.onExit();
        }
    }

    /**
     * Callbacks the UI gets, one for each service event; onExit is called only when the exit comes
     * from the other side, not from exitPhotoShow.
     */
    public interface OnPhotoCastManagerListener {
        void onPhotoSuccess();

        void onPhotoFail();

        void onScale(double centerX, double centerY, double scale);

        void onOutOfRange(int direction);

        void onExit();
    }
}
