package com.brivitro.framework.zrn.modules;

import android.app.Activity;

import statusbar.StatusBarHelper;

/**
 * Sets the status-bar icons (ZRNStatusBar.setStatusBarStyle): "dark" icons on a light page, any
 * other style light icons.
 */
final class StatusBarStyleTask implements Runnable {
    private final RNStatusBar module;
    private final String style;
    private final Activity activity;

    StatusBarStyleTask(RNStatusBar module, String style, Activity activity) {
        this.module = module;
        this.style = style;
        this.activity = activity;
    }

    @Override
    public void run() {
        if ("dark".equals(style)) {
            StatusBarHelper.setLightMode(activity);
        } else {
            StatusBarHelper.setDarkMode(activity);
        }
    }
}
