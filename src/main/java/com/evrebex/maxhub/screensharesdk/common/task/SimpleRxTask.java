/*
 * Small RxJava 2 task: start runs doInBackground on the io scheduler, and progress, the result or
 * an error is delivered on the Android main thread. Progress and the result travel on one stream
 * as boxed arrays, told apart by a private marker in the first slot of a progress box. cancel
 * disposes the subscription, so after it no further onProgress, onSuccess or onError call is
 * delivered.
 */
package com.evrebex.maxhub.screensharesdk.common.task;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 后台执行 doInBackground，进度与结果回到主线程
 */
public abstract class SimpleRxTask<T> {
    /**
     * A private identity marker, so no result value can pass for a progress box.
     */
    private static final Object PROGRESS = new Object();
    private Disposable mDisposable;
    private volatile boolean mRunning;
    private volatile boolean mCancelled;
    /**
     * Set inside the background subscribe so that publishProgress, called from doInBackground,
     * emits on the same stream; it is null before start.
     */
    private volatile io.reactivex.ObservableEmitter<Object> mEmitter;

    public abstract T doInBackground() throws Exception;

    public void onProgress(Object progress) {
    }

    public abstract void onSuccess(T result);

    public void onCancelled() {
    }

    public abstract void onError(Throwable e);

    protected final void publishProgress(Object progress) {
        io.reactivex.ObservableEmitter<Object> emitter = mEmitter;
        if (emitter != null && !emitter.isDisposed()) {
            // A two-element box marks progress; a result box has one element.
            emitter.onNext(new Object[]{PROGRESS, progress});
        }
    }

    @SuppressWarnings("unchecked")
    public void start() {
        mRunning = true;
        mCancelled = false;
        mDisposable = Observable.create(emitter -> {
            mEmitter = emitter;
            T result;
            try {
                result = doInBackground();
            } catch (Exception e) {
                // tryOnError drops the error quietly if the subscriber has already been disposed
                // by cancel.
                emitter.tryOnError(e);
                return;
            }
            // The result is boxed because RxJava 2 rejects null items, so a null result still
            // reaches onSuccess, as null.
            emitter.onNext(result == null ? new Object[]{null} : new Object[]{result});
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    Object[] box = (Object[]) item;
                    // Length and marker together tell a progress box from a result box.
                    if (box.length == 2 && box[0] == PROGRESS) {
                        onProgress(box[1]);
                    } else {
                        // Cleared before onSuccess, so the callback already sees the task as
                        // finished.
                        mRunning = false;
                        onSuccess((T) box[0]);
                    }
                }, e -> {
                    mRunning = false;
                    onError(e);
                });
    }

    public void cancel() {
        mCancelled = true;
        mRunning = false;
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // Runs on the calling thread at once, even if the task had already finished.
        onCancelled();
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isRunning() {
        return mRunning;
    }
}
