/*
 * Immutable description of a local file to share, holding its type code, Uri and display name; all
 * three are fixed at construction and not checked for null.
 */
package com.evrebex.maxhub.screensharesdk.common.base;

import android.net.Uri;

/**
 * 要投屏的本地文件：类型（见 {@link BaseFile}）、地址与文件名
 */
public class BaseFileInfo {
    private final int mFileType;
    private final Uri mUri;
    private final String mName;

    public BaseFileInfo(int fileType, Uri uri, String name) {
        mFileType = fileType;
        mUri = uri;
        mName = name;
    }

    public int getFileType() {
        return mFileType;
    }

    public Uri getUri() {
        return mUri;
    }

    public String getName() {
        return mName;
    }
}
