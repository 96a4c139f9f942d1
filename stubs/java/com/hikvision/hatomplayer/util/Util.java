// Stands in for the Hikvision HatomPlayer SDK's argument checks (util.Util).
package com.hikvision.hatomplayer.util;

public class Util {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }
}
