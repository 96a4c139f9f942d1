/*
 * Handles progress, failure and success of a video download and updates the page only while its
 * tag still equals the outer callback's sign. The page is held through a weak reference, so a
 * collected page is skipped. On success the file is always stored as the activity's videoFile, and
 * the long-press handler is attached whether or not the page is still current.
 */
package com.brivitro.cloud.preview;

import android.view.View;

import com.brivitro.cloud.R;

import java.io.File;
import java.lang.ref.WeakReference;

class VideoDownloadListener implements DownloadManager.OnDownloadListener {
    final WeakReference viewWeakReference;
    final MMPreviewActivity$4 outer;
    final String url;

    public VideoDownloadListener(final MMPreviewActivity$4 outer, final WeakReference viewWeakReference, final String url) {
        this.outer = outer;
        this.viewWeakReference = viewWeakReference;
        this.url = url;
    }

    @Override
    public void onFail(final Exception ex) {
        final View view = (View)this.viewWeakReference.get();
        if (view != null && this.outer.sign.equals(view.getTag())) {
            view.findViewById(R.id.load_circle).setVisibility(View.GONE);
            view.findViewById(R.id.btnVideo).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(final int progress) {
        final View view = (View)this.viewWeakReference.get();
        if (view != null && this.outer.sign.equals(view.getTag())) {
            this.outer.loadingCircleView.setProgerss(progress, true);
        }
    }

    @Override
    public void onSuccess(final File file) {
        this.outer.activity.videoFile = file;
        final View view = (View)this.viewWeakReference.get();
        if (view != null && this.outer.sign.equals(view.getTag())) {
            view.findViewById(R.id.load_circle).setVisibility(View.GONE);
            this.outer.activity.playVideo(view, file.getAbsolutePath());
        }
        this.outer.activity.videoLongClick(this.outer.view, this.outer.previewBean, this.url);
    }
}
