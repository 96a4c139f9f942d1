/*
 * Gives React Native control of the navigation bar and page stack, under the module name
 * ZRNNavigator. The title, button and visibility setters act only when getCurrentActivity returns
 * a ContainerActivity. Each setter builds its ActionStyle values on the calling thread and hands
 * the activity call to runOnUiThread. The close methods run ActivityFinisher.beforeClose on any
 * current activity, then ask NavigationController.INSTANCE to close pages, even when there is no
 * activity. onClicked works in the other direction: it forwards a bar-button click to JS as a
 * named event through EventDispatcher.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;

import androidx.annotation.NonNull;

import cl.BridgeDataUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.zmas.window.api.navigation.action.ActionStyle;
import com.brivitro.framework.zrn.EventDispatcher;
import com.brivitro.framework.zrn.ZRNLogger;
import com.brivitro.framework.zrn.containers.ContainerActivity;
import com.brivitro.framework.zrn.react.NavigationController;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.AccessGuard2;
import pnf.this_.object.does.not.Exist;

import util.ActivityFinisher;

public class RNNavigator extends LegoRNJavaModule {

    /**
     * Public names for left and right button click events, suitable as the eventName passed to
     * onClicked.
     */
    public static String leftButtonsEvent = "leftButtonsEvent";
    public static String rightButtonsEvent = "rightButtonsEvent";
    public static String leftBarButtonEvent = "leftBarButtonEvent";
    public static String rightBarButtonEvent = "rightBarButtonEvent";

    static {
        Exist.started();
    }

    public RNNavigator(ReactApplicationContext context) {
        super(context);
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
    }

    @NonNull
    @Override
    public String getName() {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // JS looks up this module by the string returned here, so renaming it breaks every JS
        // caller that uses ZRNNavigator.
        return "ZRNNavigator";
    }

    @ReactMethod
    public void setTitle(String title) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, setTitle title=" + title);
        // Any other activity type, or no activity at all, makes the call a silent no-op; JS gets
        // no error back.
        final Activity activity = getCurrentActivity();
        if (activity instanceof ContainerActivity) {
            // The Runnable captures title and activity, so the UI update uses this call's values
            // even if it runs later.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ContainerActivity) activity).setTitle(title);
                }
            });
        }
    }

    @ReactMethod
    public void setLeftButton(String text) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, setLeftButton text=" + text);
        final Activity activity = getCurrentActivity();
        if (activity instanceof ContainerActivity) {
            // Only text is set; url, width and height keep whatever ActionStyle defaults to.
            final ActionStyle actionStyle = new ActionStyle();
            actionStyle.text = text;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ContainerActivity) activity).setLeftButtonStyle(actionStyle);
                }
            });
        }
    }

    @ReactMethod
    public void setLeftButtonWithParams(ReadableMap params) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The log line runs before the null check, so a null map is still logged before the method
        // returns.
        ZRNLogger.log("RNNavigator, setLeftButtonWithParams params=" + BridgeDataUtil.mapToJson(params));
        if (params == null) {
            return;
        }
        final Activity activity = getCurrentActivity();
        if (activity instanceof ContainerActivity) {
            final ActionStyle actionStyle = new ActionStyle();
            // Image-only button: a missing width or height falls back to 0, so {imageUrl: u} gives
            // width 0 and height 0.
            actionStyle.url = BridgeDataUtil.getString(params, "imageUrl");
            actionStyle.width = BridgeDataUtil.getInt(params, "width", 0);
            actionStyle.height = BridgeDataUtil.getInt(params, "height", 0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ContainerActivity) activity).setLeftButtonStyle(actionStyle);
                }
            });
        }
    }

    @ReactMethod
    public void setLeftButtons(ReadableArray params) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, setLeftButtons params=" + BridgeDataUtil.arrayToJson(params));
        if (params == null) {
            return;
        }
        final Activity activity = getCurrentActivity();
        if (activity instanceof ContainerActivity) {
            final List<ActionStyle> data = new ArrayList<>();
            // Builds one ActionStyle per usable entry. Non-map items and null maps are skipped, a
            // map with title becomes a text button, a map with imageUrl becomes an image button,
            // and any other map is dropped. For example, [{title:'A'}, 5, {imageUrl:'u',
            // width:20}, {}] yields two styles: text A, then image u at width 20 and height 0.
            for (int i = 0; i < params.size(); i++) {
                if (params.getType(i) == ReadableType.Map) {
                    ReadableMap readableMap = params.getMap(i);
                    if (readableMap == null) {
                        continue;
                    }
                    // title is checked first, so {title:'A', imageUrl:'u'} becomes a text-only
                    // button and the image keys are ignored.
                    if (readableMap.hasKey("title")) {
                        ActionStyle actionStyle = new ActionStyle();
                        actionStyle.text = BridgeDataUtil.getString(readableMap, "title");
                        data.add(actionStyle);
                    } else if (readableMap.hasKey("imageUrl")) {
                        ActionStyle actionStyle = new ActionStyle();
                        actionStyle.url = BridgeDataUtil.getString(readableMap, "imageUrl");
                        actionStyle.width = BridgeDataUtil.getInt(readableMap, "width", 0);
                        actionStyle.height = BridgeDataUtil.getInt(readableMap, "height", 0);
                        data.add(actionStyle);
                    }
                }
            }
            // The list is sent even when it is empty, which happens for an empty array or one
            // holding only unusable entries.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ContainerActivity) activity).setLeftButtonsStyle(data);
                }
            });
        }
    }

    /**
     * Right-side twin of setLeftButton; it sets only text and calls setRightButtonStyle.
     */
    @ReactMethod
    public void setRightButton(String text) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, setRightButton text=" + text);
        final Activity activity = getCurrentActivity();
        if (activity instanceof ContainerActivity) {
            final ActionStyle actionStyle = new ActionStyle();
            actionStyle.text = text;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ContainerActivity) activity).setRightButtonStyle(actionStyle);
                }
            });
        }
    }

    @ReactMethod
    public void setRightButtonWithParams(ReadableMap params) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, setRightButtonWithParams params=" + BridgeDataUtil.mapToJson(params));
        if (params == null) {
            return;
        }
        final Activity activity = getCurrentActivity();
        // Same image-only mapping as setLeftButtonWithParams, with missing sizes defaulting to 0.
        if (activity instanceof ContainerActivity) {
            final ActionStyle actionStyle = new ActionStyle();
            actionStyle.url = BridgeDataUtil.getString(params, "imageUrl");
            actionStyle.width = BridgeDataUtil.getInt(params, "width", 0);
            actionStyle.height = BridgeDataUtil.getInt(params, "height", 0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ContainerActivity) activity).setRightButtonStyle(actionStyle);
                }
            });
        }
    }

    @ReactMethod
    public void setRightButtons(ReadableArray params) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, setRightButtons params=" + BridgeDataUtil.arrayToJson(params));
        if (params == null) {
            return;
        }
        final Activity activity = getCurrentActivity();
        if (activity instanceof ContainerActivity) {
            final List<ActionStyle> data = new ArrayList<>();
            // Same filtering and title-before-imageUrl precedence as setLeftButtons; the result
            // goes to setRightButtonsStyle.
            for (int i = 0; i < params.size(); i++) {
                if (params.getType(i) == ReadableType.Map) {
                    ReadableMap readableMap = params.getMap(i);
                    if (readableMap == null) {
                        continue;
                    }
                    if (readableMap.hasKey("title")) {
                        ActionStyle actionStyle = new ActionStyle();
                        actionStyle.text = BridgeDataUtil.getString(readableMap, "title");
                        data.add(actionStyle);
                    } else if (readableMap.hasKey("imageUrl")) {
                        ActionStyle actionStyle = new ActionStyle();
                        actionStyle.url = BridgeDataUtil.getString(readableMap, "imageUrl");
                        actionStyle.width = BridgeDataUtil.getInt(readableMap, "width", 0);
                        actionStyle.height = BridgeDataUtil.getInt(readableMap, "height", 0);
                        data.add(actionStyle);
                    }
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ContainerActivity) activity).setRightButtonsStyle(data);
                }
            });
        }
    }

    @ReactMethod
    public void hidden(boolean isHidden) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, hidden isHidden=" + isHidden);
        final Activity activity = getCurrentActivity();
        // isHidden is passed through unchanged; nothing happens without a ContainerActivity.
        if (activity instanceof ContainerActivity) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((ContainerActivity) activity).setHidden(isHidden);
                }
            });
        }
    }

    @ReactMethod
    public void close() {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, close");
        // beforeClose runs on the current activity first. closeCurrent is then called whether or
        // not an activity exists.
        if (null != getCurrentActivity()) {
            ActivityFinisher.beforeClose(getCurrentActivity());
        }
        NavigationController.INSTANCE.closeCurrent();
    }

    @ReactMethod
    public void closeWithPageNumber(int number) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, closeWithPageNumber count=" + number);
        if (null != getCurrentActivity()) {
            ActivityFinisher.beforeClose(getCurrentActivity());
        }
        // number is forwarded unchanged, with no check here for zero or negative counts.
        NavigationController.INSTANCE.closePages(number);
    }

    @ReactMethod
    public void dismiss() {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, dismiss");
        if (null != getCurrentActivity()) {
            ActivityFinisher.beforeClose(getCurrentActivity());
        }
        // Follows the same steps as close: beforeClose on any current activity, then closeCurrent.
        NavigationController.INSTANCE.closeCurrent();
    }

    final void onClicked(@NonNull String eventName, WritableMap data) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNavigator, onClicked eventName=" + eventName + " data=" + BridgeDataUtil.mapToJson(data));
        // Sends the click from native code to JS through the module's ReactApplicationContext; JS
        // listeners subscribe by eventName.
        EventDispatcher.INSTANCE.sendEvent(getReactApplicationContext(), eventName, data);
    }
}
