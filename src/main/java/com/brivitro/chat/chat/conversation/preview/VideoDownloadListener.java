/*
 * Handles a video download for a VideoUrlObserver's page: progress drives its loading circle,
 * success stores the file as the activity's cacheFile and plays it, and failure shows the play
 * button again.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.view.View;

import com.brivitro.chat.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoDownloadListener implements VideoDownloader.Callback {

    public final VideoUrlObserver owner;
    public final WeakReference viewRef;
    public final String tag;

    public VideoDownloadListener(VideoUrlObserver owner, WeakReference viewRef, String tag) {
        this.owner = owner;
        this.viewRef = viewRef;
        this.tag = tag;
    }

    @Override
    public void onProgress(int progress) {
        owner.loadingView.setProgress(progress, true);
    }

    @Override
    public void onSuccess(File file) {
        owner.activity.cacheFile = file;
        View view = (View) viewRef.get();
        // Plays only if the page view still exists and still carries the observer's tag; the touch
        // overlay below is set regardless, keyed by this listener's tag.
        if (view != null && owner.tag.equals(view.getTag())) {
            view.findViewById(R.id.load_circle).setVisibility(View.GONE);
            owner.activity.playVideo(view, file.getAbsolutePath());
        }
        owner.activity.setupTouchOverlay(owner.view, owner.bean, tag);
    }

    @Override
    public void onFail(Exception e) {
        View view = (View) viewRef.get();
        if (view != null && owner.tag.equals(view.getTag())) {
            view.findViewById(R.id.load_circle).setVisibility(View.GONE);
            view.findViewById(R.id.btnVideo).setVisibility(View.VISIBLE);
        }
    }
}
