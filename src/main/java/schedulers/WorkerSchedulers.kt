package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The schedulers work off the main thread runs on. */
object WorkerSchedulers {
    /** Disk and network work. */
    @JvmStatic
    fun background(): Scheduler = Schedulers.io()
}
