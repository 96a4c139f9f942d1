package com.brivitro.chat.chat.conversation.preview;

import com.brivitro.base.ui.PreviewBean;

/** A video was saved to the album: handled as a saved picture is (sent on to a chat when that was asked, else the user is told). */
public class SaveVideoObserver extends SaveImageObserver {

    public SaveVideoObserver(MMPreviewActivity activity, boolean isShare, PreviewBean bean) {
        super(activity, isShare, bean);
    }
}
