/*
 * Writes the push module's log lines through LogSink; log and debug both use the debug level.
 */
package com.brivitro.framework.push

import android.util.Log
import logging.LogSink

/** The push module's logger. */
object ApiConfig {
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun debug(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun warn(vararg parts: Any?) = LogSink.print(Log.WARN, parts)
}
