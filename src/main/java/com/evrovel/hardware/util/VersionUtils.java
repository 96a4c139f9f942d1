package com.evrovel.hardware.util;

import android.os.Build;

/**
 * Old firmware (Android 6 and below) of models that exist in two generations, such as the S9.
 */
public class VersionUtils {

    public static boolean isOldBuildVersion() {
        return Build.VERSION.SDK_INT <= 23;
    }
}
