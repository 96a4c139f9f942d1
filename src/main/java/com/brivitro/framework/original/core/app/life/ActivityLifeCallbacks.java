package com.brivitro.framework.original.core.app.life;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Activity 生命周期
 */

public interface ActivityLifeCallbacks {

    /**
     * On create.
     *
     * @param activity           the activity
     * @param savedInstanceState the saved instance state
     */
    void onCreate(@NonNull Activity activity, @Nullable Bundle savedInstanceState) throws Throwable;

    /**
     * On start.
     *
     * @param activity the activity
     */
    void onStart(@NonNull Activity activity) throws Throwable;

    /**
     * On resume.
     *
     * @param activity the activity
     */
    void onResume(@NonNull Activity activity) throws Throwable;

    /**
     * On save instance state.
     *
     * @param activity the activity
     * @param outState the out state
     */
    void onSaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) throws Throwable;

    /**
     * On pause.
     *
     * @param activity the activity
     */
    void onPause(@NonNull Activity activity) throws Throwable;

    /**
     * On stop.
     *
     * @param activity the activity
     */
    void onStop(@NonNull Activity activity) throws Throwable;

    /**
     * On destroy.
     *
     * @param activity the activity
     */
    void onDestroy(@NonNull Activity activity) throws Throwable;

    /**
     * App foreground.
     *
     * @param activity the activity
     */
    void onAppForeground(@NonNull Activity activity) throws Throwable;

    /**
     * App background.
     *
     * @param activity the activity
     */
    void onAppBackground(@NonNull Activity activity) throws Throwable;

}
