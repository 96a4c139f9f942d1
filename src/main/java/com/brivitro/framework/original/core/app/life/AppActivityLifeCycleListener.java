/*
 * Registers itself with an Application and keeps a running count of started activities, so
 * isForeground is true while any activity sits between onStart and onStop. init is the entry
 * point: it always records the Application in ApplicationManager and moves the registration when a
 * different Application arrives. Only the started and stopped callbacks change state; the others
 * do nothing.
 */
package com.brivitro.framework.original.core.app.life;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.original.core.app.ApplicationManager;

/**
 * Watches the app's activities once registered: keeps the Application for the SDK and counts
 * started activities to tell foreground from background.
 */
public final class AppActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {
    private static final AppActivityLifeCycleListener INSTANCE = new AppActivityLifeCycleListener();
    private Application application;
    /**
     * Activities started before registration are not counted until they start again.
     */
    private int startedCount;

    private AppActivityLifeCycleListener() {
    }

    public static AppActivityLifeCycleListener getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        ApplicationManager.getInstance().init(application);
        // A repeated init with the same Application only refreshes ApplicationManager, so the
        // callbacks are never registered twice.
        if (this.application == application) {
            return;
        }
        if (this.application != null) {
            // Unregistering from the old Application stops its callbacks from also changing the
            // count.
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Clamped at zero, so a stop for an activity started before registration, e.g. at count 0,
        // cannot push the count negative.
        startedCount = Math.max(0, startedCount - 1);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
