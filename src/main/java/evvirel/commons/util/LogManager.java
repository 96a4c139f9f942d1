package evvirel.commons.util;

import android.util.Log;

/** Error logs tagged with the class they come from. */
public final class LogManager {

    private LogManager() {
    }

    public static void logE(Class<?> from, String msg, Throwable tr) {
        Log.e(from.getSimpleName(), msg, tr);
    }
}
