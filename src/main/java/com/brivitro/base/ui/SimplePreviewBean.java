package com.brivitro.base.ui;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A file of the cloud drive to preview, known by its id and name: images and videos by the name's suffix.
 */
public abstract class SimplePreviewBean implements PreviewBean {

    private static final List<String> VIDEO_SUFFIXES = Arrays.asList("mp4", "mov", "3gp", "avi", "mkv", "m4v", "wmv", "flv");

    public String mId;
    public String mFileName;

    public SimplePreviewBean(String id, String fileName) {
        this.mId = id;
        this.mFileName = fileName;
    }

    @Override
    public PreviewType getPreviewType() {
        return VIDEO_SUFFIXES.contains(getFileSuffix().toLowerCase(Locale.ROOT)) ? PreviewType.VIDEO : PreviewType.IMAGE;
    }

    /** The file is cached under its id; no cover is known. */
    @Override
    public VideoInfo getVideoInfo() {
        VideoInfo info = new VideoInfo();
        info.fileName = mId;
        return info;
    }

    @Override
    public String getFileSuffix() {
        if (TextUtils.isEmpty(mFileName) || mFileName.lastIndexOf('.') < 0) {
            return "";
        }
        return mFileName.substring(mFileName.lastIndexOf('.') + 1);
    }
}
