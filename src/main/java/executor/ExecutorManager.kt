/*
 * Holds a single-thread background executor, so submitted tasks run one at a time in order, and a
 * main-looper handler that runs delayed work on the main thread.
 */
package executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** A background executor and delayed work on the main thread. */
object ExecutorManager {
    private val main = Handler(Looper.getMainLooper())
    private val background: Executor = Executors.newSingleThreadExecutor()

    @JvmStatic fun backgroundExecutor(): Executor = background

    @JvmStatic fun postDelayed(runnable: Runnable, delayMillis: Long) {
        main.postDelayed(runnable, delayMillis)
    }
}
