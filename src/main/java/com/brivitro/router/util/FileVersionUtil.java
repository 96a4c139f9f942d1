/*
 * Compares the installed package's version name and code with the pair last saved in private
 * preferences. updateVersion saves the current pair, so isNewVersion stays true until
 * updateVersion is called.
 */
package com.brivitro.router.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether the app was installed or updated since the router table was last cached.
 */
public class FileVersionUtil {

    private static final String SP = "SP_ZTO_ROUTER_CACHE";

    public static boolean isNewVersion(Context context) {
        PackageInfo info = packageInfo(context);
        // Without package info the answer is always true.
        if (info == null) return true;
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        // On first run nothing is stored, so the stored name reads null and the code reads -1. The
        // name test alone then makes the result true.
        return !info.versionName.equals(sp.getString("LAST_VERSION_NAME", null))
                || info.versionCode != sp.getInt("LAST_VERSION_CODE", -1);
    }

    public static void updateVersion(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) return;
        // apply writes to disk in the background. The in-memory preferences already hold the new
        // pair for the next read.
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit()
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .apply();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
