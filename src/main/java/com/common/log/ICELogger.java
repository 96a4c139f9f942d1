package com.common.log;

import Ice.Logger;

public class ICELogger implements Logger {
    public static final int MAX_LINE = 4;
    private static ICELogger mInstance = null;
    private static final String TAG = "ICELog";

    private ICELogger() {
    }

    // Joins at most MAX_LINE lines of the message into a single line
    private String formatIceLog(String content) {
        StringBuffer data = new StringBuffer("");
        String[] lines = content.split("\n");
        // Every kept line gets a trailing space, so "a\nb\nc\nd\ne"
        // becomes "a b c d ".
        for (int i = 0; i < (MAX_LINE > lines.length ? lines.length : MAX_LINE); i++) {
            data.append(lines[i]);
            data.append(" ");
        }
        return data.toString();
    }

    public static ICELogger getInstance() {
        synchronized (ICELogger.class) {
            if (mInstance == null) {
                mInstance = new ICELogger();
            }
        }
        return mInstance;
    }

    @Override // Ice.Logger
    public String getPrefix() {
        return null;
    }

    @Override // Ice.Logger
    public void print(String message) {
    }

    @Override // Ice.Logger
    public void trace(String category, String message) {
        synchronized (this) {
            CRLog.d(TAG, "category:" + category + " message:" + formatIceLog(message));
        }
    }

    @Override // Ice.Logger
    public void warning(String message) {
        CRLog.w(TAG, "warning:" + formatIceLog(message));
    }

    @Override // Ice.Logger
    public void error(String message) {
        // Errors are written at warning level and are told apart only by the "error:" prefix.
        CRLog.w(TAG, "error:" + formatIceLog(message));
    }

    @Override // Ice.Logger
    public Logger cloneWithPrefix(String prefix) {
        // The prefix is ignored, so every clone is this same shared instance.
        return this;
    }
}
