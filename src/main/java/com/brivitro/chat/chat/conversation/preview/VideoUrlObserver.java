/*
 * Reacts to the address resolved for one video page. An empty address ends the load with the play
 * button shown and a toast. A local file path plays right away. Any other address is downloaded by
 * VideoDownloader into the video folder, and a listener given the page weakly and the address does
 * the rest. The address is stored on the activity in the last two cases.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.brivitro.base.ui.PreviewBean;
import com.brivitro.base.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;

import storage.StoragePaths;

/**
 * The address of a video page arrived: a local video plays at once; a web one is downloaded into the video folder
 * (under the name its info gives) with the ring showing the progress, then plays.
 */
public class VideoUrlObserver implements Observer<String> {

    public final MMPreviewActivity activity;
    public final String tag;
    public final View view;
    public final LoadingCircleView loadingView;
    public final ImageView playView;
    public final PreviewBean.VideoInfo info;
    public final PreviewBean bean;

    public VideoUrlObserver(MMPreviewActivity activity, String tag, View view, LoadingCircleView loadingView,
                            ImageView playView, PreviewBean.VideoInfo info, PreviewBean bean) {
        this.activity = activity;
        this.tag = tag;
        this.view = view;
        this.loadingView = loadingView;
        this.playView = playView;
        this.info = info;
        this.bean = bean;
    }

    @Override
    public void onChanged(String url) {
        if (TextUtils.isEmpty(url)) {
            loadingView.setVisibility(View.GONE);
            playView.setVisibility(View.VISIBLE);
            ToastUtils.show("视频加载失败");
            return;
        }
        // Set before the branch, so it holds the address whether the video is local or downloaded.
        activity.videoUrl = url;
        if (StoragePaths.isLocalFile(url)) {
            loadingView.setVisibility(View.GONE);
            activity.playVideo(view, url);
            activity.setupTouchOverlay(view, bean, url);
            return;
        }
        // An empty or null fileName gets a random UUID, so each such download writes under a new
        // name.
        String fileName = TextUtils.isEmpty(info.fileName) ? UUID.randomUUID().toString() : info.fileName;
        VideoDownloader.getInstance().download(url, StoragePaths.videoDir, fileName,
                new VideoDownloadListener(this, new WeakReference<>(view), url));
    }
}
