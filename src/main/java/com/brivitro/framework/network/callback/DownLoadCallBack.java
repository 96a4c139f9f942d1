package com.brivitro.framework.network.callback;

import java.io.File;

/** A ZNet download into dir/fileName: its progress and the file; called on the main thread. */
public abstract class DownLoadCallBack {
    public final String dir;
    public final String fileName;

    public DownLoadCallBack(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    public abstract void onProgress(float progress, long total);

    public abstract void onResponse(File file);

    public abstract void onError(Exception e);
}
