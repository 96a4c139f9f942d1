/*
 * Sends error logs with their throwable to RLog under the fixed tag "WindowHelper"; the private
 * constructor keeps it static-only.
 */
package com.evrebex.maxhub.screensharesdk.windowmanger;

import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

/**
 * 窗口服务反射调用的日志
 */
final class Ln {
    private static final String TAG = "WindowHelper";

    private Ln() {
    }

    static void e(String msg, Throwable t) {
        RLog.e(TAG, msg, t);
    }
}
