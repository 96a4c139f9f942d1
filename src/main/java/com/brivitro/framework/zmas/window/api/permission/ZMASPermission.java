package com.brivitro.framework.zmas.window.api.permission;

import android.app.Activity;

import bb.PermissionManager;

/**
 * Asks the page's runtime permissions for a window API and tells the callback whether all are granted.
 */
public class ZMASPermission {

    public interface Callback {
        void onResult(boolean granted);
    }

    private final Activity activity;

    public ZMASPermission(Activity activity) {
        this.activity = activity;
    }

    public void request(String[] permissions, Callback callback) {
        PermissionManager.getInstance().request(activity, callback::onResult, permissions);
    }
}
