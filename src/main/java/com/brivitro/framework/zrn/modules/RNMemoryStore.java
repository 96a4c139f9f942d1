/*
 * Bridges JavaScript to the process-wide MemoryStore singleton, storing ReadableMap values under
 * string keys.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import cl.BridgeDataUtil;
import cl.MemoryStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.zrn.ZRNLogger;

public class RNMemoryStore extends LegoRNJavaModule {

    public RNMemoryStore(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNMemoryStore";
    }

    /**
     * Removes only the entry for key, leaving other keys intact.
     */
    @ReactMethod
    public void clear(String key) {
        ZRNLogger.log("RNMemoryStore, clear key=" + key);
        MemoryStore.getInstance().remove(key);
    }

    /**
     * Answers with a new map merged from the stored one, or null when key has no entry; the
     * callback is used without a null check, so it must be supplied.
     */
    @ReactMethod
    public void get(String key, Callback callback) {
        ZRNLogger.log("RNMemoryStore, get key=" + key);
        ReadableMap data = MemoryStore.getInstance().get(key);
        WritableMap result = null;
        if (data != null) {
            result = Arguments.createMap();
            result.merge(data);
        }
        callback.invoke(result);
    }

    /**
     * The map is stored as given; get copies it into a fresh map for each reply.
     */
    @ReactMethod
    public void set(String key, ReadableMap data) {
        ZRNLogger.log("RNMemoryStore, set key=" + key + " data=" + BridgeDataUtil.mapToString(data));
        MemoryStore.getInstance().put(key, data);
    }
}
