package com.brivitro.router.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were opened, for the router's context and callbacks.
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final AppActivityManager INSTANCE = new AppActivityManager();

    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    public static AppActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (this.application != application) {
            // a new Application (a new process, or a new test's) starts with no pages of its own
            application.registerActivityLifecycleCallbacks(this);
            this.application = application;
            activities.clear();
        }
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The page under [top]: the one that opened it through the router and waits for its callback. */
    public synchronized Activity getRouterActivity(Activity top) {
        int index = activities.indexOf(top);
        return index > 0 ? activities.get(index - 1) : null;
    }

    public synchronized void setTopActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setTopActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
