/*
 * Runs the preview's asynchronous work and reports results through ActionHandler. It fetches a
 * page's address from the bean, and saves a picture or video into a "ZBox" folder of the public
 * Pictures or Movies directory. A save names the file after the current time plus a suffix. A
 * local source is then copied on a worker thread. A remote one waits for its address and is then
 * copied or downloaded. The branches shown end in finish, which scans a saved file into the media
 * store and delivers its path, or delivers null.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.brivitro.base.ui.BaseViewModel;
import com.brivitro.base.ui.PreviewBean;
import com.brivitro.base.utils.FileUtils;

import java.io.File;

import appcontext.AppContextHolder;
import evvirel.commons.mvvm.ActionHandler;
import storage.StoragePaths;

/**
 * The preview's data: the address a page is shown from, and saving a picture or video to the phone's albums
 * (a local copy is copied, else the file is downloaded there first). The saved file's path is the result; null
 * when it could not be saved.
 */
public class MMPreviewVM extends BaseViewModel {

    public ActionHandler<String> getPreviewUrl(PreviewBean bean) {
        return packResult(handler -> {
            bean.loadDownloadUrl(handler);
            return null;
        });
    }

    public ActionHandler<String> saveImage(Context context, PreviewBean bean, String fileName) {
        return save(bean, fileName, Environment.DIRECTORY_PICTURES, context);
    }

    public ActionHandler<String> saveVideo(PreviewBean bean, String fileName) {
        return save(bean, fileName, Environment.DIRECTORY_MOVIES, AppContextHolder.getContext());
    }

    private ActionHandler<String> save(PreviewBean bean, String source, String album, Context context) {
        return packResult(handler -> {
            File dir = new File(Environment.getExternalStoragePublicDirectory(album), "ZBox");
            // Example: with an empty bean suffix, a file saved to Movies at time t becomes
            // ZBox/t.mp4, and one saved to Pictures becomes ZBox/t.jpg.
            String suffix = TextUtils.isEmpty(bean.getFileSuffix()) ? (Environment.DIRECTORY_MOVIES.equals(album) ? "mp4" : "jpg")
                    : bean.getFileSuffix();
            File target = new File(dir, System.currentTimeMillis() + "." + suffix);
            // The fileName argument decides the route: a local path is copied directly, and the
            // bean is not asked for its address.
            if (StoragePaths.isLocalFile(source)) {
                copyOrDownload(source, target, handler, context);
                return null;
            }
            // not on the phone yet: its address first, then the file from there
            ActionHandler<String> address = getPreviewUrl(bean);
            Observer<Object> onAddress = new Observer<Object>() {
                @Override
                public void onChanged(Object value) {
                    // The same observer watches both result and error. Removing it from both on
                    // its first call means the save runs once, whichever arrives first, and
                    // observeForever no longer holds the observer.
                    address.result.removeObserver(this);
                    address.error.removeObserver(this);
                    // Anything other than a non-empty string ends the save with a null path.
                    if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                        copyOrDownload((String) value, target, handler, context);
                    } else {
                        finish(handler, null, context);
                    }
                }
            };
            address.result.observeForever(onAddress);
            address.error.observeForever(onAddress);
            return null;
        });
    }

    private void copyOrDownload(String from, File target, ActionHandler<String> handler, Context context) {
        if (StoragePaths.isLocalFile(from)) {
            // FileUtils blocks on IO, so the copy runs off the calling thread; an unreadable
            // source reads as null, and write then returns false.
            new Thread(() -> {
                boolean saved = FileUtils.write(target.getPath(), FileUtils.read(from));
                finish(handler, saved ? target : null, context);
            }).start();
            return;
        }
        // The download writes straight to the album target, using the target's folder and name.
        VideoDownloader.getInstance().download(from, target.getParent(), target.getName(), new VideoDownloader.Callback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(File file) {
                finish(handler, file, context);
            }

            @Override
            public void onFail(Exception e) {
                finish(handler, null, context);
            }
        });
    }

    private void finish(ActionHandler<String> handler, File saved, Context context) {
        if (saved == null) {
            // Failure is delivered as a successful null rather than an error, so observers test
            // the path for null.
            handler.setOnceSuccess(null);
            return;
        }
        if (context != null) {
            // Scanning makes the new file show up in gallery apps; without a context the file is
            // still saved but is not scanned.
            MediaScannerConnection.scanFile(context, new String[]{saved.getPath()}, null, null);
        }
        handler.setOnceSuccess(saved.getPath());
    }
}
