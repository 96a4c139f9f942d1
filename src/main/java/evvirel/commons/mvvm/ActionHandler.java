package evvirel.commons.mvvm;

import androidx.lifecycle.MutableLiveData;

/**
 * One run of a view model's action: loading until it completes once (with a result or without), or is canceled;
 * later results are dropped. The result is observable.
 */
public class ActionHandler<T> {

    public final MutableLiveData<T> result = new MutableLiveData<>();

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
