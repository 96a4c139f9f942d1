package com.brivitro.framework.zrn.components;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;

/**
 * Base of the container's native views; subclasses name the view and create it.
 */
public abstract class LegoRNViewManager extends SimpleViewManager<View> {

    /**
     * True when the page the view belongs to is finishing or destroyed (image loaders refuse a
     * destroyed activity); a view without a page is not destroyed.
     */
    protected boolean checkActivityDestroyed(Context context) {
        Activity activity = null;
        if (context instanceof ReactContext) {
            activity = ((ReactContext) context).getCurrentActivity();
        } else if (context instanceof Activity) {
            activity = (Activity) context;
        }
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }
}
