package com.brivitro.framework.zmas.window.log;

import android.util.Log;

/**
 * Default window logger: writes to logcat under {@link IWindowLogger#defaultTag} once shown.
 * Errors are always written.
 */
public class ZWindowLog implements IWindowLogger {
    private volatile boolean show;

    @Override
    public void showLog(boolean isShow) {
        this.show = isShow;
    }

    @Override
    public void debug(String log) {
        if (show) {
            Log.d(defaultTag, String.valueOf(log));
        }
    }

    @Override
    public void info(String log) {
        if (show) {
            Log.i(defaultTag, String.valueOf(log));
        }
    }

    @Override
    public void error(String log) {
        Log.e(defaultTag, String.valueOf(log));
    }
}
