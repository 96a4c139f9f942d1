package com.brivitro.framework.zrn;

import android.content.Context;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Test host only: the React context of a page whose JS runtime is not running; the events native
 * code emits to the page are kept as {name, data}.
 */
public class TestReactContext extends ReactApplicationContext {
    public final List<Object[]> events = new ArrayList<>();

    public TestReactContext(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> {
                synchronized (events) {
                    events.add(new Object[]{name, data});
                }
            };
            return (T) emitter;
        }
        return super.getJSModule(jsInterface);
    }
}
