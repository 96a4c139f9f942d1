/*
 * Process-wide static settings: a fixed connect timeout, plus the platform and maximum window
 * count, which start at 0 until set.
 */
package com.evrebex.maxhub.screensharesdk.common.config;

/**
 * 连接参数与服务端在连接时告知的信息
 */
public final class Config {
    /**
     * 连接服务（含同步 Wi-Fi）的超时，以 10 毫秒为单位，即 20 秒
     */
    public static final int MAX_SYNC_WIFI_TIMEOUT = 2000;

    /**
     * Volatile so that a value set on one thread, such as a network callback, is seen by readers
     * on other threads.
     */
    private static volatile int sPlatform;
    private static volatile int sMaxWindowCount;

    private Config() {
    }

    public static void setPlatform(int platform) {
        sPlatform = platform;
    }

    public static int getPlatform() {
        return sPlatform;
    }

    public static void setMaxWindowCount(int maxWindowCount) {
        sMaxWindowCount = maxWindowCount;
    }

    public static int getMaxWindowCount() {
        return sMaxWindowCount;
    }
}
