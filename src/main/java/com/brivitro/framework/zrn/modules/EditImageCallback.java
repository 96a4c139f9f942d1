/*
 * Adapts the image editor's listener to a React Native callback, using a boolean first argument as
 * the error flag.
 */
package com.brivitro.framework.zrn.modules;

import com.facebook.react.bridge.Callback;
import com.brivitro.framework.zrn.ZRNLogger;

import edit.EditListener;

public class EditImageCallback implements EditListener {
    private String tempPath;
    private Callback callback;

    public EditImageCallback(String tempPath, Callback callback) {
        this.tempPath = tempPath;
        this.callback = callback;
    }

    @Override
    public void onEditFinished() {
        ZRNLogger.log("RNPhotos, editImage onEditFinished tempPath="+tempPath);
        if (callback != null) {
            // False means no error, and the second argument is the path where the edited image was
            // written.
            callback.invoke(Boolean.FALSE, tempPath);
        }
    }

    @Override
    public void onError(int code, String msg) {
        ZRNLogger.log("RNPhotos, editImage onError code="+code+" msg="+msg);
        if (callback != null) {
            // True flags an error; the code and message are only logged, and JavaScript receives
            // an empty string.
            callback.invoke(Boolean.TRUE, "");
        }
    }
}
