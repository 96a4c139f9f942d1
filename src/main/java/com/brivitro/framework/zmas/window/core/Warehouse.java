package com.brivitro.framework.zmas.window.core;

import com.brivitro.framework.zmas.window.annotation.ApiMeat;

import java.util.HashMap;

/**
 * The window API table, "ApiName.methodName" → {@link ApiMeat}; filled by {@link LogisticsCenter}.
 */
public final class Warehouse {
    static final HashMap<String, ApiMeat> apis = new HashMap<>();

    private Warehouse() {
    }

    public static synchronized boolean hasApi(String api) {
        return apis.containsKey(api);
    }

    public static synchronized ApiMeat apiMeat(String api) {
        return apis.get(api);
    }
}
