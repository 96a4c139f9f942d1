package logging

import android.util.Log

/** The logger of the chat service implementations (BuryingPointImpl, IMModelImpl): info, warn and debug lines. */
object ChatServiceLog {
    @JvmStatic fun info(vararg parts: Any?) = LogSink.print(Log.INFO, parts)
    @JvmStatic fun warn(vararg parts: Any?) = LogSink.print(Log.WARN, parts)
    @JvmStatic fun debug(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}
