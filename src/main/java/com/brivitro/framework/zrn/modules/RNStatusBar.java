/*
 * Lets JS hide or show the status bar and set its style. Both bridge methods log their params and
 * do nothing when the params or the current activity are missing. Otherwise they hand the change
 * to a task run on the UI thread, since window changes belong on that thread. fullScreen sets or
 * clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together on the activity's window.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cl.BridgeDataUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.ZRNLogger;

/**
 * 状态栏的管理
 * 隐藏显示状态栏以及设置状态栏样式
 */
public class RNStatusBar extends LegoRNJavaModule {

    public RNStatusBar(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNStatusBar";
    }

    @ReactMethod
    public void setStatusBarHidden(ReadableMap params) {
        ZRNLogger.info("RNStatusBar, setStatusBarHidden" + " params=" + BridgeDataUtil.toJsonString(params));
        Activity activity = getCurrentActivity();
        if (params == null || activity == null) {
            return;
        }
        // A missing "hidden" key defaults to false, i.e. show the status bar.
        boolean hidden = BridgeDataUtil.getBoolean(params, "hidden", false);
        runOnUiThread(new StatusBarHiddenTask(this, activity, hidden));

    }

    @ReactMethod
    public void setStatusBarStyle(ReadableMap params) {
        ZRNLogger.info("RNStatusBar, setStatusBarStyle" + " params=" + BridgeDataUtil.toJsonString(params));
        Activity activity = getCurrentActivity();
        if (params == null || activity == null) {
            return;
        }
        // Defaults to "dark" when "style" is absent; the string is passed to the task as is.
        String color = BridgeDataUtil.getStringOrDefault(params, "style", "dark");
        runOnUiThread(new StatusBarStyleTask(this, color, activity));
    }

    /**
     * 状态栏的切换
     *
     * @param enable   true:不显示，false:显示
     */
    public void fullScreen(@NonNull Activity activity, boolean enable) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (enable) {
            // The flag is set on the attributes copy, so setAttributes is needed to apply it to
            // the window.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            // FLAG_LAYOUT_NO_LIMITS is toggled together with fullscreen, so content may extend
            // past the screen edges only while the bar is hidden.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
}
