package logging

import android.util.Log

/** The web container's window-interface logger (`ApiConfig.log(...)`). */
object ApiConfig {
    @JvmStatic fun log(vararg parts: Any?) = LogSink.print(Log.DEBUG, parts)
}
