package com.brivitro.router.util;

import com.google.gson.Gson;

/**
 * JSON of router values for the log.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
