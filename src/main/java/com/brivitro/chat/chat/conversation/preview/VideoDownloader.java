package com.brivitro.chat.chat.conversation.preview;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import download.DownloadManager2;

/**
 * Downloads a preview's media file (video or picture) into a folder through the app's download manager, and tells
 * the callback on the main thread: the progress in percent, then the file or the error.
 */
public final class VideoDownloader {

    public interface Callback {
        void onProgress(int progress);

        void onSuccess(File file);

        void onFail(Exception e);
    }

    private static final VideoDownloader INSTANCE = new VideoDownloader();

    private final Handler main = new Handler(Looper.getMainLooper());

    private VideoDownloader() {
    }

    public static VideoDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, String fileName, Callback callback) {
        File target = new File(dir, fileName);
        DownloadManager2.getInstance().download(url, target.getPath(), new DownloadManager2.DownloadCallback() {
            @Override
            public void onError(int type, String msg) {
                main.post(() -> callback.onFail(new Exception(msg)));
            }

            @Override
            public void onSuccess(File file) {
                main.post(() -> callback.onSuccess(file));
            }

            @Override
            public void onProgress(String url, long current, long total) {
                if (total > 0) {
                    int progress = (int) (current * 100 / total);
                    main.post(() -> callback.onProgress(progress));
                }
            }
        });
    }
}
