/*
 * Every method forwards its arguments to LogSink.print, so the shared enabled flag silences them
 * all at once. log, d and debug all print at debug level.
 */
package logging

import android.util.Log

/** The app's plain logger: `Logger.d(tag, msg)`, `Logger.info(msg)`... */
object Logger {
    @JvmStatic fun isEnabled() = LogSink.enabled
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun d(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun debug(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun i(vararg parts: Any?) = LogSink.print(Log.INFO, parts)
    @JvmStatic fun info(vararg parts: Any?) = LogSink.print(Log.INFO, parts)
    @JvmStatic fun e(vararg parts: Any?) = LogSink.print(Log.ERROR, parts)
    @JvmStatic fun error(vararg parts: Any?) = LogSink.print(Log.ERROR, parts)
}
