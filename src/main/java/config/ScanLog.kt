/*
 * Sends the scan screen's log parts to LogSink at the debug, error or info level.
 */
package config

import android.util.Log
import logging.LogSink

/** The scan screen's logger. */
object ScanLog {
    @JvmStatic fun logMessage(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun logError(vararg parts: Any?) = LogSink.print(Log.ERROR, parts)
    @JvmStatic fun record(vararg parts: Any?) = LogSink.print(Log.INFO, parts)
}
