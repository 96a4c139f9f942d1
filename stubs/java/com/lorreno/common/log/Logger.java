// Stands in for the LeChange common SDK's logger (com.lorreno.common.log.Logger): writes to the Android log.
package com.lorreno.common.log;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
