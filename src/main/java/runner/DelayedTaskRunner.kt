package runner

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Work for later: on the main thread (post, postDelayed), on a worker thread (executor), or in a coroutine scope. */
object DelayedTaskRunner {
    private val main = Handler(Looper.getMainLooper())
    private val worker: Executor = Executors.newCachedThreadPool()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic fun post(runnable: Runnable) {
        main.post(runnable)
    }

    @JvmStatic fun postDelayed(runnable: Runnable, delayMillis: Long) {
        main.postDelayed(runnable, delayMillis)
    }

    @JvmStatic fun removeCallbacks(runnable: Runnable) {
        main.removeCallbacks(runnable)
    }

    @JvmStatic fun executor(): Executor = worker

    @JvmStatic fun scope(): CoroutineScope = scope
}
