/*
 * Lets JS subscribe to, unsubscribe from and broadcast named notifications, under the module name
 * ZRNNotify. addNotify and remove register or drop this module's context for a name with
 * EventDispatcher.INSTANCE. post delivers one notification to three sinks in turn:
 * EventDispatcher's event listeners, its context listeners, and ZMASWindowApiManager. Each sink
 * receives params converted to its own form.
 */
package com.brivitro.framework.zrn.modules;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cl.BridgeDataUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zmas.window.api.manager.ZMASWindowApiManager;
import com.brivitro.framework.zrn.EventDispatcher;
import com.brivitro.framework.zrn.ZRNLogger;

import pnf.this_.object.does.not.AccessGuard2;
import pnf.this_.object.does.not.Exist;

public class RNNotify extends LegoRNJavaModule {

    public RNNotify(ReactApplicationContext context) {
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
        return "ZRNNotify";
    }

    @ReactMethod
    public void addNotify(String name) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNotify, addNotify name=" + name);
        // Null or empty names are ignored, so nothing is ever registered under an empty key.
        if (!TextUtils.isEmpty(name)) {
            EventDispatcher.INSTANCE.addNotify(name, getContext());
        }
    }

    @ReactMethod
    public void remove(String name) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNotify, remove name=" + name);
        if (!TextUtils.isEmpty(name)) {
            EventDispatcher.INSTANCE.removeNotify(name, getContext());
        }
    }

    @ReactMethod
    public void post(ReadableMap data) {
        if (this == null) {
            AccessGuard2.onInvalidAccess();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        ZRNLogger.log("RNNotify, post data=" + BridgeDataUtil.mapToJson(data));
        // A missing payload, or one without a non-empty name, sends nothing to any sink.
        if (data == null) {
            return;
        }
        String name = BridgeDataUtil.getString(data, "name");
        if (!TextUtils.isEmpty(name)) {
            ReadableMap params = data.getMap("params");
            // All three sinks get the same name. When params is null, postContextNotify receives
            // null and both converters receive null as is.
            EventDispatcher.INSTANCE.postNotify(name, BridgeDataUtil.toEventData(params));
            EventDispatcher.INSTANCE.postContextNotify(getContext(), name, params != null ? params.toHashMap() : null);
            ZMASWindowApiManager.getInstance().postNotify(name, BridgeDataUtil.toNotifyData(params));
        }
    }
}
