/*
 * Looks up one meta-data entry of this app's manifest and returns it as text through
 * String.valueOf, so a number or boolean comes back in its text form.
 */
package pd;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Reads a value the app's manifest gives under meta-data. */
public final class ManifestMetaData {

    private ManifestMetaData() {
    }

    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest with no meta-data block, or a missing key, gives null instead of an
            // exception.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
