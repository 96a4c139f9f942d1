/*
 * An image of the media preview known only by its address: always the image type, with no video
 * info or server id, and the download request completes at once with that address.
 */
package com.brivitro.base.ui;

import android.text.TextUtils;

import evvirel.commons.mvvm.ActionHandler;

/** An image shown from its address (a url or a local path). */
public class ImagePreviewBean implements PreviewBean {

    public final String url;

    public ImagePreviewBean(String url) {
        this.url = url;
    }

    @Override
    public PreviewType getPreviewType() {
        return PreviewType.IMAGE;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return null;
    }

    @Override
    public String getCloudResourceId() {
        return null;
    }

    @Override
    public String getFileSuffix() {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The query is dropped first, so "a/b.png?x=1" gives "png"; "a.b/c" gives "" because its
        // dot comes before the last slash.
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1) : "";
    }

    @Override
    public void loadDownloadUrl(ActionHandler<String> handler) {
        handler.setOnceSuccess(url);
    }
}
