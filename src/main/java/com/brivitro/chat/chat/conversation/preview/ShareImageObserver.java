package com.brivitro.chat.chat.conversation.preview;

import androidx.lifecycle.Observer;

import com.brivitro.base.utils.ToastUtils;

import dialogs.ScheduleMenuCallback;

/** The picture to share is on the phone now: it is shared, and the menu closes. */
public class ShareImageObserver implements Observer<String> {

    private final MMPreviewActivity activity;
    private final ScheduleMenuCallback callback;

    public ShareImageObserver(MMPreviewActivity activity, ScheduleMenuCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onChanged(String path) {
        if (path == null) {
            ToastUtils.show("分享失败");
            return;
        }
        activity.shareImage(null, path, callback);
    }
}
