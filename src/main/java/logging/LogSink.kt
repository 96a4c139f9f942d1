package logging

import android.util.Log

/** One line to logcat for the app's loggers: a leading tag (when more than one part is given), then the parts. */
internal object LogSink {
    @Volatile
    var enabled = true

    fun print(level: Int, parts: Array<out Any?>) {
        if (!enabled) return
        val tag = if (parts.size > 1 && parts[0] is String) parts[0] as String else "ZBox"
        val body = (if (parts.size > 1 && parts[0] is String) parts.drop(1) else parts.toList())
            .joinToString(" ") { if (it is Throwable) Log.getStackTraceString(it) else it.toString() }
        Log.println(level, tag, body)
    }
}
