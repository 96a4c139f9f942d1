package com.brivitro.router.util;

import com.google.gson.Gson;

/**
 * JSON of router values for the log. Native params may be objects JSON can't write (a callback that refers back to
 * its owner): those are logged by their toString.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        try {
            return GSON.toJson(value);
        } catch (RuntimeException | StackOverflowError e) {
            return String.valueOf(value);
        }
    }
}
