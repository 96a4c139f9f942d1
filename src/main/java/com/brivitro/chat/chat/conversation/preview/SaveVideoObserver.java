package com.brivitro.chat.chat.conversation.preview;

import androidx.lifecycle.Observer;

import java.io.IOException;

import com.brivitro.base.ui.PreviewBean;
import com.brivitro.base.utils.ToastUtils;

/** A video was saved to the album: it is sent on to a chat when that was asked, else the user is told. */
public class SaveVideoObserver implements Observer<String> {

    private final MMPreviewActivity activity;
    private final boolean isShare;
    private final PreviewBean bean;

    public SaveVideoObserver(MMPreviewActivity activity, boolean isShare, PreviewBean bean) {
        this.activity = activity;
        this.isShare = isShare;
        this.bean = bean;
    }

    @Override
    public void onChanged(String path) {
        if (path == null) {
            ToastUtils.show("保存失败");
        } else if (isShare) {
            try {
                activity.sendMediaMessage(bean, path);
            } catch (IOException e) {
                ToastUtils.show("发送失败");
            }
        } else {
            ToastUtils.show("已保存到相册");
        }
    }
}
