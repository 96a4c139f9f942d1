/*
 * Holds process-wide static state for the face SDK, which initialization code fills, plus helpers
 * that read build and device info.
 */
package com.baidu.idl.face.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

/**
 * 人脸SDK运行环境（由 FaceSDKEngine.initialize 写入）
 */
public class FaceEnvironment {

    /**
     * Read once, when the class loads.
     */
    public static final String SYS_VERSION = Build.VERSION.RELEASE;

    public static Context sApplication;
    public static FaceSDKConfig faceSDKConfig;
    public static String appId;

    /**
     * 应用是否为调试包（尚未初始化时为 false）
     */
    public static boolean isApkDebugable() {
        if (sApplication == null) {
            return false;
        }
        ApplicationInfo info = sApplication.getApplicationInfo();
        // Tests the debuggable bit of the application flags; a null ApplicationInfo counts as not
        // debuggable.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 设备信息：厂商 + 型号
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
