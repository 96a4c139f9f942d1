package com.brivitro.framework.photo;

import com.brivitro.framework.photo.type.ImageSwitchType;
import com.brivitro.framework.photo.type.MediaSelectType;

import picker.SelectErrorListener;
import result.ResultCallback;

/**
 * What the current pick was asked for; PhotoPicker's builder fills it, the picker and editor read it.
 */
public class PhotoConfig {

    int maxCount = 9;
    MediaSelectType mediaType = MediaSelectType.ALL;
    ImageSwitchType switchType = ImageSwitchType.MULTI;
    PhotoType type = PhotoType.SELECT;
    PhotoCloseType closeType = PhotoCloseType.TEXT;
    String closeText;
    boolean showArtwork;
    boolean preview = true;
    long maxSize = Long.MAX_VALUE;
    String sendButtonTitle;
    String savePath;
    String cachePath;
    String editSavePath;
    ResultCallback callback;
    SelectErrorListener errorListener;

    public int getMaxCount() {
        return maxCount;
    }

    public PhotoType getType() {
        return type;
    }

    /** Whether the picker offers the original (artwork) switch. */
    public boolean isShowArtwork() {
        return showArtwork;
    }

    /** Where compressed copies go; empty means the app's cache directory. */
    public String getCachePath() {
        return cachePath;
    }

    /** Where the editor saves; empty means PhotoPicker's default path. */
    public String getEditSavePath() {
        return editSavePath;
    }

    public ResultCallback getCallback() {
        return callback;
    }
}
