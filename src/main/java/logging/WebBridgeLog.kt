/*
 * Forwards to LogSink.print at debug, info or error level, and prints nothing while the shared
 * flag is off.
 */
package logging

import android.util.Log

/** The web container's bridge logger (`WebBridgeLog.log/info/error(...)`). */
object WebBridgeLog {
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun info(vararg parts: Any?) = LogSink.print(Log.INFO, parts)
    @JvmStatic fun error(vararg parts: Any?) = LogSink.print(Log.ERROR, parts)
}
