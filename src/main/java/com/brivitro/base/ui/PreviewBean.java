package com.brivitro.base.ui;

import evvirel.commons.mvvm.ActionHandler;

/**
 * One item of the media preview (MMPreviewActivity): an image or a video, and how to get the address it is shown
 * from (a local path or a download url).
 */
public interface PreviewBean {

    enum PreviewType {
        IMAGE, VIDEO
    }

    /** What a video page shows before and while it plays: its cover (url) and the name of its cached file. */
    class VideoInfo {
        public String url;
        public String fileName;
    }

    PreviewType getPreviewType();

    VideoInfo getVideoInfo();

    /** The id of the file on the server, or null. */
    String getCloudResourceId();

    /** The file's suffix ("jpg", "mp4"...), or "". */
    String getFileSuffix();

    /** Completes the handler with the address to show: a local path or a url. */
    void loadDownloadUrl(ActionHandler<String> handler);
}
