/*
 * Works like Logger: each call goes to LogSink.print at the named level, and the shared enabled
 * flag governs all output.
 */
package logging

import android.util.Log

/** The app's second logger; also handed out as an instance (`Logger2.instance.debug(...)`, `getLogger(): Logger2`). */
object Logger2 {
    /**
     * Returns the object itself, so Java code can hold it as a value of type Logger2.
     */
    @JvmStatic val instance: Logger2 get() = this
    @JvmStatic fun isEnabled() = LogSink.enabled
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun d(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun debug(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun info(vararg parts: Any?) = LogSink.print(Log.INFO, parts)
    @JvmStatic fun warn(vararg parts: Any?) = LogSink.print(Log.WARN, parts)
    @JvmStatic fun e(vararg parts: Any?) = LogSink.print(Log.ERROR, parts)
    @JvmStatic fun error(vararg parts: Any?) = LogSink.print(Log.ERROR, parts)
}
