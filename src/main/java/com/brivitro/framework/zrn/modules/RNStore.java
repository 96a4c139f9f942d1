/*
 * Gives JS a keyed store backed by the StoreManager singleton. set serialises the map to a JSON
 * string before storing it, get converts the stored value back through BridgeDataUtil.toWritable
 * for the callback, and clear removes the key. Because the singleton is shared, entries are
 * visible to any other code that uses StoreManager.getInstance().
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import cl.BridgeDataUtil;
import cl.StoreManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.ZRNLogger;

public class RNStore extends LegoRNJavaModule {

    public RNStore(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @NonNull
    @Override
    public String getName() {
        return "ZRNStore";
    }

    /**
     * store一个属性
     *
     * @param key   名称
     * @param value 内容
     */
    @ReactMethod
    public void set(String key, ReadableMap value) {
        ZRNLogger.info("RNStore, set" + " key=" + key + " data=" + BridgeDataUtil.toJsonString(value));
        // The map is stored as JSON text rather than as a map object, so readers of the store
        // receive a string.
        StoreManager.getInstance().put(key, BridgeDataUtil.toJsonString(value));
    }

    /**
     * 获取存储的字段
     *
     * @param key      名称
     * @param callback rn回调
     */
    @ReactMethod
    public void get(String key, Callback callback) {
        ZRNLogger.info("RNStore, get" + " key=" + key);

        // Without a callback the lookup is skipped entirely.
        if (callback != null) {
            callback.invoke(BridgeDataUtil.toWritable(StoreManager.getInstance().get(key)));
        }
    }

    /**
     * 清空存储的字段
     *
     * @param key 名称
     */
    @ReactMethod
    public void clear(String key) {
        ZRNLogger.info("RNStore, clear" + " key=" + key);

        StoreManager.getInstance().remove(key);
    }
}
