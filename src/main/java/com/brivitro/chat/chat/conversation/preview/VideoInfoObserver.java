package com.brivitro.chat.chat.conversation.preview;

import androidx.lifecycle.Observer;

/** The web address of a video that plays from its cached file: kept for sharing. */
public class VideoInfoObserver implements Observer<String> {

    private final MMPreviewActivity activity;

    public VideoInfoObserver(MMPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String url) {
        if (url != null && !url.isEmpty()) {
            activity.videoUrl = url;
        }
    }
}
