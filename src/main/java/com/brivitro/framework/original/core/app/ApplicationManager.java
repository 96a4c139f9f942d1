/*
 * Eager singleton holding one Application; init replaces it, and AppActivityLifeCycleListener.init
 * calls it every time it runs.
 */
package com.brivitro.framework.original.core.app;

import android.app.Application;

/**
 * The Application the original SDK was registered with.
 */
public final class ApplicationManager {
    private static final ApplicationManager INSTANCE = new ApplicationManager();
    private Application application;

    private ApplicationManager() {
    }

    public static ApplicationManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public String getPackageName() {
        // Before init, or after init with null, the package name is null rather than an exception.
        return application == null ? null : application.getPackageName();
    }
}
