package com.evrovel.hardware.util;

import java.lang.reflect.Method;

/**
 * Serial number of older GK terminals (S8/S9 on Android 6 and below), from the system property.
 */
public class GKSNUtils {

    public static String readSn() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            return "";
        }
    }
}
