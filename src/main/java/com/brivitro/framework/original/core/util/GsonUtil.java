package com.brivitro.framework.original.core.util;

import com.google.gson.Gson;

/**
 * JSON text of an object for the SDK's logs.
 */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
