// Stand-in for the HMS framework SDK's logger (com.huawei.hms.framework.common.Logger): writes to the Android log.
package com.huawei.hms.framework.common;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void i(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
