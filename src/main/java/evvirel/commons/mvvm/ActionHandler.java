package evvirel.commons.mvvm;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * One run of a view model's action: loading until it completes once (with a result or without), or is canceled;
 * later results are dropped. The result is observable.
 */
public class ActionHandler<T> {

    public final MutableLiveData<T> result = new MutableLiveData<>();
    /** The error the run ended with, if it failed. */
    public final MutableLiveData<Throwable> error = new MutableLiveData<>();

    private boolean loading = true;
    private Cancelable cancelable;

    public synchronized boolean isLoading() {
        return loading;
    }

    /** Ends the run if it is still loading; false when it had ended (completed or canceled) already. */
    public synchronized boolean completeIfLoading() {
        if (!loading) return false;
        loading = false;
        return true;
    }

    /** Completes the run with [value], once. */
    public void setOnceSuccess(T value) {
        if (completeIfLoading()) result.postValue(value);
    }

    /** Ends the run with an error, once. */
    public void setOnceError(Throwable throwable) {
        if (completeIfLoading()) error.postValue(throwable);
    }

    /**
     * Tells the observer how the run ended, once, while the owner is active: the result, or null when it failed.
     */
    public void onceObserve(LifecycleOwner owner, Observer<? super T> observer) {
        Observer<Object> once = new Observer<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onChanged(Object value) {
                result.removeObserver(this);
                error.removeObserver(this);
                observer.onChanged(value instanceof Throwable ? null : (T) value);
            }
        };
        result.observe(owner, once);
        error.observe(owner, once);
    }

    synchronized void setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    public void cancel() {
        Cancelable toCancel;
        synchronized (this) {
            loading = false;
            toCancel = cancelable;
        }
        if (toCancel != null) toCancel.cancel();
    }

    /** Starts [runnable] with a new handler. */
    public static <T> ActionHandler<T> start(VMRunnable<T> runnable) {
        ActionHandler<T> handler = new ActionHandler<>();
        handler.setCancelable(runnable.run(handler));
        return handler;
    }
}
