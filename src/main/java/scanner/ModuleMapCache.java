/*
 * Builds a stamp from the package's versionName and lastUpdateTime. isNewVersion reports whether
 * the stamp differs from the one saved in private preferences. updateVersion saves the current
 * stamp once the map is rebuilt.
 */
package scanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Tells whether the app was installed or updated since the module map was last built.
 */
public final class ModuleMapCache {
    private static final String SP = "SP_ZRN_CACHE";
    private static final String KEY = "LAST_VERSION";

    private ModuleMapCache() {
    }

    private static String version(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An update or reinstall changes lastUpdateTime even when versionName stays the same,
            // so "1.2_5000" followed by "1.2_9000" counts as new.
            return info.versionName + "_" + info.lastUpdateTime;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNewVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        // Before any save, getString returns null, which never equals the stamp, so the first run
        // counts as new.
        return !version(context).equals(sp.getString(KEY, null));
    }

    public static void updateVersion(Context context) {
        context.getSharedPreferences(SP, Context.MODE_PRIVATE).edit().putString(KEY, version(context)).apply();
    }
}
