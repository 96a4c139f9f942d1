package logging

import android.util.Log

/** The shell's logger (`AppLogger.log`, `AppLogger.logger.info`); switched on or off by the Application. */
object AppLogger {
    @JvmStatic val logger: AppLogger get() = this
    @JvmStatic fun isEnabled() = LogSink.enabled
    @JvmStatic fun setEnabled(enabled: Boolean) { LogSink.enabled = enabled }
    /** A sub-process logs like the main one; nothing more to set up. */
    @JvmStatic fun initForSubProcess() = Unit
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun debug(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun i(vararg parts: Any?) = LogSink.print(Log.INFO, parts)
    @JvmStatic fun info(vararg parts: Any?) = LogSink.print(Log.INFO, parts)
    @JvmStatic fun warn(vararg parts: Any?) = LogSink.print(Log.WARN, parts)
    @JvmStatic fun e(vararg parts: Any?) = LogSink.print(Log.ERROR, parts)
    @JvmStatic fun error(vararg parts: Any?) = LogSink.print(Log.ERROR, parts)
}
