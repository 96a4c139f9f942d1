// Stands in for the Hikvision HatomPlayer SDK's argument checks (util.Util).
package com.hikvision.hatomplayer.util;

public class Util {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    public static <T> java.util.List<T> checkListNotNull(java.util.List<T> list, String message) {
        if (list == null) throw new NullPointerException(message);
        return list;
    }

    /** True when the list is null or empty. */
    public static boolean checkListEmpty(java.util.List<?> list) {
        return list == null || list.isEmpty();
    }
}
