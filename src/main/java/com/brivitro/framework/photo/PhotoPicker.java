package com.brivitro.framework.photo;

import android.app.Activity;
import android.text.TextUtils;

import com.brivitro.framework.photo.type.ImageSwitchType;
import com.brivitro.framework.photo.type.MediaSelectType;

import java.io.File;

import picker.SelectErrorListener;
import result.ResultCallback;
import util.ActivityFinisher;

/**
 * Picks photos/videos: {@code PhotoPicker.create()} starts a fresh pick, the builder methods fill its
 * {@link PhotoConfig}, {@link #start(Activity)} opens the album and hands the picked files' paths to
 * the result listener.
 */
public class PhotoPicker {

    private static final PhotoPicker INSTANCE = new PhotoPicker();

    private PhotoConfig config = new PhotoConfig();

    public static PhotoPicker getInstance() {
        return INSTANCE;
    }

    /** Forgets the last pick's settings and returns the picker to fill. */
    public static PhotoPicker create() {
        INSTANCE.reset();
        return INSTANCE;
    }

    public PhotoConfig getConfig() {
        return config;
    }

    public void reset() {
        config = new PhotoConfig();
    }

    /** The app's own photo directory (files/zcamera), which the app's file provider shares with the camera. */
    public String getDefaultPath() {
        return new File(ActivityFinisher.getContext().getFilesDir(), "zcamera").getPath();
    }

    /** Where picked and taken files are kept: the save path set for this pick, else the default path. */
    public String getSavePath() {
        return TextUtils.isEmpty(config.savePath) ? getDefaultPath() : config.savePath;
    }

    public PhotoPicker maxCount(int maxCount) {
        config.maxCount = maxCount;
        return this;
    }

    public PhotoPicker mediaType(MediaSelectType mediaType) {
        config.mediaType = mediaType;
        return this;
    }

    public PhotoPicker switchType(ImageSwitchType switchType) {
        config.switchType = switchType;
        return this;
    }

    public PhotoPicker photoType(PhotoType type) {
        config.type = type;
        return this;
    }

    public PhotoPicker closeType(PhotoCloseType closeType) {
        config.closeType = closeType;
        return this;
    }

    public PhotoPicker closeText(String closeText) {
        config.closeText = closeText;
        return this;
    }

    public PhotoPicker originalDrawing(boolean showArtwork) {
        config.showArtwork = showArtwork;
        return this;
    }

    public PhotoPicker preview(boolean preview) {
        config.preview = preview;
        return this;
    }

    /** Largest file size in bytes; a bigger pick is refused with ErrorType.FILE_MAX_SIZE. */
    public PhotoPicker maxSize(long maxSize) {
        config.maxSize = maxSize;
        return this;
    }

    public PhotoPicker sendButtonTitle(String sendButtonTitle) {
        config.sendButtonTitle = sendButtonTitle;
        return this;
    }

    public PhotoPicker savePath(String savePath) {
        config.savePath = savePath;
        return this;
    }

    public PhotoPicker resultListener(ResultCallback callback) {
        config.callback = callback;
        return this;
    }

    public PhotoPicker errorListener(SelectErrorListener errorListener) {
        config.errorListener = errorListener;
        return this;
    }

    /** Opens the album over the activity; the answer comes to the result listener. */
    public void start(Activity activity) {
        PhotoPickFragment.open(activity);
    }
}
