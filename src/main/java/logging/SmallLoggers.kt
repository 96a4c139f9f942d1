/*
 * Each object forwards to LogSink.print. When a String comes first and more parts follow, that
 * String becomes the tag; otherwise the tag is ZBox. A lone String is printed as the message.
 */
package logging

import android.util.Log

/** Loggers imported by a few files each, with the members those call. */
object LogUtil {
    /**
     * For example, d("Net", "ok", 3) prints "ok 3" under the tag Net.
     */
    @JvmStatic fun d(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}

object LogUtils {
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun info(vararg parts: Any?) = LogSink.print(Log.INFO, parts)
}

object LogUtil2 {
    @JvmStatic fun d(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}

object L {
    @JvmStatic fun d(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun l(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}

/**
 * logTitle and log differ only in name; both print one debug line.
 */
object WebLog {
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
    @JvmStatic fun logTitle(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}

object ZIMLog {
    @JvmStatic fun d(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}

object WindowLogger {
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}

object TraceLogger {
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}

/**
 * The only logger here that prints at error level; the others use debug, or info for
 * LogUtils.info.
 */
object ErrorLogger {
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.ERROR, parts)
}

object ZLogger {
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}

object CloudLogger {
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}
