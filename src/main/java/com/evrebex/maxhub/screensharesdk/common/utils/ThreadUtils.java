/*
 * Shared static executors plus a main-thread Handler: a cached pool for immediate work, a
 * single-thread scheduler for delayed runnables, and a two-thread scheduler that runs a Task after
 * a delay and posts its outcome to the main looper. All of them are created when the class loads
 * and are never shut down.
 */
package com.evrebex.maxhub.screensharesdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具：缓存线程池与单线程的延时执行
 */
public final class ThreadUtils {
    private static final ExecutorService CACHED = Executors.newCachedThreadPool();
    /**
     * Two threads, so at most two delayed Tasks run doInBackground at once; others wait for a free
     * thread.
     */
    private static final ScheduledExecutorService SCHEDULED = Executors.newScheduledThreadPool(2);
    /**
     * One thread, so delayed runnables run one at a time in order of their due time.
     */
    private static final ScheduledExecutorService SINGLE = Executors.newSingleThreadScheduledExecutor();
    /**
     * Bound to the main looper, so every Task outcome is delivered on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void executeByCached(Runnable runnable) {
        CACHED.execute(runnable);
    }

    public static void executeBySingleWithDelay(Runnable runnable, long delay, TimeUnit unit) {
        SINGLE.schedule(runnable, delay, unit);
    }

    /**
     * 延时后在后台运行 task，结果回到主线程
     *
     * @param priority 线程优先级（与 android.os.Process 相同的取值，此处仅作记录）
     */
    public static <T> void executeByCachedWithDelay(final Task<T> task, long delay, TimeUnit unit, int priority) {
        SCHEDULED.schedule(new Runnable() {
            @Override
            public void run() {
                // A Task cancelled before its delay ends skips doInBackground entirely and gets
                // onCancel on the main thread.
                if (task.isCanceled()) {
                    MAIN.post(task::onCancel);
                    return;
                }
                try {
                    final T result = task.doInBackground();
                    MAIN.post(() -> {
                        // Cancellation is checked again on the main thread, so a cancel made
                        // during doInBackground turns a finished result into onCancel.
                        if (task.isCanceled()) {
                            task.onCancel();
                        } else {
                            task.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    // Any Throwable, Errors included, is caught and delivered to onFail, even if
                    // the task was cancelled in the meantime.
                    MAIN.post(() -> task.onFail(t));
                }
            }
        }, delay, unit);
    }

    /**
     * Callback contract for executeByCachedWithDelay; the cancel flag is volatile because it is
     * set on one thread and read on the scheduler and main threads.
     */
    public abstract static class Task<T> {
        private volatile boolean mCanceled;

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        public void cancel() {
            // Only sets the flag; a doInBackground that is already running is not interrupted.
            mCanceled = true;
        }

        public boolean isCanceled() {
            return mCanceled;
        }
    }
}
