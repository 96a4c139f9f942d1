/*
 * Shows plain, success and error toasts requested from JS. Each method logs the message and posts
 * a matching task to the UI thread, because bridge methods do not run on the main thread. The
 * tasks hold this module and the message and do the actual display.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.brivitro.framework.zrn.ZRNLogger;

public class RNToast extends LegoRNJavaModule {

    public RNToast(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNToast";
    }

    @ReactMethod
    public void show(String message) {
        ZRNLogger.info("RNToast, show" + " message=" + message);

        // The message reaches the task unchanged, so the task sees null if JS passed none.
        runOnUiThread(new ShowToastTask(this, message));
    }

    @ReactMethod
    public void showSuccess(String message) {
        ZRNLogger.info("RNToast, showSuccess" + " message=" + message);

        runOnUiThread(new ShowSuccessToastTask(this, message));
    }

    @ReactMethod
    public void showError(String message) {
        ZRNLogger.info("RNToast, showError" + " message=" + message);

        runOnUiThread(new ShowErrorToastTask(this, message));
    }
}
