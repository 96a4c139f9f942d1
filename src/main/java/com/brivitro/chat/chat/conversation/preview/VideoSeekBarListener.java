/*
 * Links the video's seek bar to its VideoView and to the activity's progressHelper, which stays
 * stopped for the whole of a drag.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.widget.SeekBar;
import android.widget.VideoView;

/** Dragging the seek bar moves the video there; the progress updates pause while the finger is on it. */
public class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final MMPreviewActivity activity;
    private final VideoView videoView;

    public VideoSeekBarListener(MMPreviewActivity activity, VideoView videoView) {
        this.activity = activity;
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is false for progress set from code, so only a drag seeks.
        if (fromUser) {
            // The bar's value goes to seekTo as milliseconds, so the bar's max must be the
            // duration in ms.
            videoView.seekTo(progress);
            activity.progressHelper.updateProgress();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.progressHelper.stopProgress();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A paused video keeps its updates stopped after the finger lifts.
        if (videoView.isPlaying()) {
            activity.progressHelper.startProgress();
        }
    }
}
