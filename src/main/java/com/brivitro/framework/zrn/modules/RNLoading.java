/*
 * Shows and hides one loading dialog for JavaScript, tracked in the dialog field. Both show
 * methods dismiss any tracked dialog before creating a new one, so at most one stays referenced;
 * show passes a null title while showTitle passes its argument.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.brivitro.framework.ui.dialog.ZTPDialog;
import com.brivitro.framework.ui.dialog.DialogFactory;
import com.brivitro.framework.zrn.ZRNLogger;

public class RNLoading extends LegoRNJavaModule {

    private ZTPDialog dialog;

    public RNLoading(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNLoading";
    }

    @ReactMethod
    public void hidden() {
        ZRNLogger.log("RNLoading, hidden");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @ReactMethod
    public void show() {
        ZRNLogger.log("RNLoading, show");
        // Without a current Activity nothing is shown and the earlier dialog is left as it was.
        if (getCurrentActivity() != null) {
            if (dialog != null) dialog.dismiss();
            dialog = DialogFactory.showLoading(getCurrentActivity(), null, false);
        }
    }

    @ReactMethod
    public void showTitle(String title) {
        ZRNLogger.log("RNLoading, showTitle title=" + title);
        if (getCurrentActivity() != null) {
            if (dialog != null) dialog.dismiss();
            dialog = DialogFactory.showLoading(getCurrentActivity(), title, false);
        }
    }
}
