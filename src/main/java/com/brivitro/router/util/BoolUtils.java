package com.brivitro.router.util;

/**
 * Reads router flags given as text ("true" or "1").
 */
public class BoolUtils {

    public static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
