package com.brivitro.framework.zrn.components;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;

/**
 * Base of the container's native views; subclasses name the view and create it.
 */
public abstract class LegoRNViewManager extends SimpleViewManager<View> {
}
