package com.brivitro.chat.chat.conversation.preview;

/** One step of the playing video's progress: the seek bar and time are updated, and the next step is planned. */
public class ProgressRunnable implements Runnable {

    private final MMPreviewActivity.VideoProgressUpdater updater;

    public ProgressRunnable(MMPreviewActivity.VideoProgressUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.updateProgress();
        updater.postNext();
    }
}
