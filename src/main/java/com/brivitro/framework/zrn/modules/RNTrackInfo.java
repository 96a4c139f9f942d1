/*
 * Tracking entry points called from JS that only write log lines; nothing is stored or sent, and
 * no state ties a beginEvent to its endEvent.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.ZRNLogger;

import cl.BridgeDataUtil;

/**
 * 埋点上报的接口，目前只记录日志
 */

public class RNTrackInfo extends LegoRNJavaModule {


    public RNTrackInfo(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNTrackInfo";
    }

    @ReactMethod
    public void beginEvent(String name, String key) {
        // In the log line the first argument is labelled eventId and the second name.
        ZRNLogger.info("RNTrackInfo, beginEvent" + " eventId=" + name + " name=" + key);

    }

    @ReactMethod
    public void endEvent(String name, String key) {
        ZRNLogger.info("RNTrackInfo, endEvent" + " eventId=" + name + " name=" + key);

    }

    @ReactMethod
    public void event(ReadableMap params) {
        // The whole params map is serialised to JSON for the log line.
        ZRNLogger.info("RNTrackInfo, event" + " params=" + BridgeDataUtil.toJsonString(params));

    }
}
