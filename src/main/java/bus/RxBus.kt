package bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/** An app-wide event bus: what is posted reaches the observers of its type. */
class RxBus private constructor() {
    private val subject = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = subject.onNext(event)

    fun <T> toObservable(type: Class<T>): Observable<T> = subject.ofType(type)

    /** Events of [type] on the main thread while [owner] lives (up to its destroy). */
    fun <T> toObservable(owner: LifecycleOwner, type: Class<T>): Observable<T> =
        subject.ofType(type).observeOn(AndroidSchedulers.mainThread()).takeUntil(destroyed(owner))

    private fun destroyed(owner: LifecycleOwner): Observable<Unit> = Observable.create { emitter ->
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) emitter.onNext(Unit)
        }
        AndroidSchedulers.mainThread().scheduleDirect {
            owner.lifecycle.addObserver(observer)
        }
        emitter.setCancellable { AndroidSchedulers.mainThread().scheduleDirect { owner.lifecycle.removeObserver(observer) } }
    }

    companion object {
        private val INSTANCE = RxBus()

        @JvmStatic fun get(): RxBus = INSTANCE
    }
}
