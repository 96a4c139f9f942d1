/*
 * Tracks one address-video download and drives the page's loading ring from its callbacks;
 * VideoDownloader.download posts each of them on the main thread. The page is held weakly and its
 * tag is compared before any change to it, so a collected page or one rebound to another item is
 * left alone. On success, though, the activity's cached file and video url are set either way.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.view.View;

import com.brivitro.base.ui.PreviewBean;
import com.brivitro.base.utils.ToastUtils;
import com.brivitro.chat.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The download of a video opened by its address (type "video"): the ring shows the progress; the file plays when
 * it is there, if its page is still the same one.
 */
public class UrlVideoDownloadListener implements VideoDownloader.Callback {

    private final MMPreviewActivity activity;
    /**
     * Weak, so a running download does not keep the page alive; get() returns null once the page
     * is collected.
     */
    private final WeakReference<View> viewRef;
    private final String tag;
    private final View view;
    private final PreviewBean bean;
    private final LoadingCircleView circleView;

    public UrlVideoDownloadListener(MMPreviewActivity activity, WeakReference<View> viewRef, String tag, View view,
                                    PreviewBean bean, LoadingCircleView circleView) {
        this.activity = activity;
        this.viewRef = viewRef;
        this.tag = tag;
        this.view = view;
        this.bean = bean;
        this.circleView = circleView;
    }

    @Override
    public void onProgress(int progress) {
        circleView.setVisibility(View.VISIBLE);
        // Percent as computed by VideoDownloader, e.g. 512 of 2048 bytes arrives as 25.
        circleView.setProgress(progress, true);
    }

    @Override
    public void onSuccess(File file) {
        activity.cacheFile = file;
        activity.videoUrl = bean.getVideoInfo().url;
        View page = viewRef.get();
        // An equal tag means the view still shows the item it showed when the download began.
        if (page != null && tag.equals(page.getTag())) {
            circleView.setVisibility(View.GONE);
            activity.playVideo(page, file.getAbsolutePath());
            // The overlay goes on view, which is held strongly, while playback goes on page; both
            // get the same absolute path.
            activity.setupTouchOverlay(view, bean, file.getAbsolutePath());
        }
    }

    @Override
    public void onFail(Exception e) {
        View page = viewRef.get();
        if (page != null && tag.equals(page.getTag())) {
            circleView.setVisibility(View.GONE);
            page.findViewById(R.id.btnVideo).setVisibility(View.VISIBLE);
        }
        // Shown even when the page no longer matches.
        ToastUtils.show("视频加载失败");
    }
}
