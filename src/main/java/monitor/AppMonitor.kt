package monitor

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import logging.AppLogger

/** Watches the main thread: a beat posted every second that comes back late is logged as a stall. */
class AppMonitor private constructor() {
    private val main = Handler(Looper.getMainLooper())
    private var started = false

    fun start() {
        if (started) return
        started = true
        beat()
    }

    private fun beat() {
        val posted = SystemClock.uptimeMillis()
        main.postDelayed({
            val late = SystemClock.uptimeMillis() - posted - INTERVAL
            if (late > STALL) AppLogger.warn("AppMonitor", "main thread stalled ${late}ms")
            beat()
        }, INTERVAL)
    }

    companion object {
        private const val INTERVAL = 1000L
        private const val STALL = 500L
        private val INSTANCE = AppMonitor()

        @JvmStatic fun getInstance(): AppMonitor = INSTANCE
    }
}
