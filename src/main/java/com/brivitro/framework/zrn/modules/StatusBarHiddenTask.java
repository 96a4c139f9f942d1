/*
 * Toggles full-screen mode on the given activity's window, which hides or shows the status bar.
 * The flag is added when hidden is true and cleared otherwise.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Hides or shows the page's status bar (ZRNStatusBar.setHidden).
 */
final class StatusBarHiddenTask implements Runnable {
    private final RNStatusBar module;
    private final Activity activity;
    private final boolean hidden;

    StatusBarHiddenTask(RNStatusBar module, Activity activity, boolean hidden) {
        this.module = module;
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void run() {
        // Only FLAG_FULLSCREEN changes, and any other window flags the activity set stay as they
        // are.
        if (hidden) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
