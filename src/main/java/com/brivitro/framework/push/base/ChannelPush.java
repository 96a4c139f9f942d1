package com.brivitro.framework.push.base;

import android.app.Application;

/** A vendor push channel: set up with the application, started by init(). */
public abstract class ChannelPush {

    protected final Application mApplication;
    protected final boolean mIsPluginApk;

    public ChannelPush(Application application, boolean isPluginApk) {
        mApplication = application;
        mIsPluginApk = isPluginApk;
    }

    /** Starts the channel; false when it could not be started. */
    public abstract boolean init();
}
