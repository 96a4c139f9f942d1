/*
 * Compares the running SDK level with two platform versions; each check is true on that version or
 * any later one.
 */
package com.baidu.idl.face.platform.utils;

import android.os.Build;

/**
 * 系统版本判断
 */
public class APIUtils {

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
