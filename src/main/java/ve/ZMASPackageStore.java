package ve;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored bundle download URLs of the React Native apps, by app key; kept across starts.
 */
public class ZMASPackageStore {
    private final SharedPreferences preferences;

    public ZMASPackageStore(Context context) {
        preferences = context.getSharedPreferences("zmas_rn_package", Context.MODE_PRIVATE);
    }

    public void saveDownloadUrl(String appKey, String downloadUrl) {
        preferences.edit().putString("download_url_" + appKey, downloadUrl).apply();
    }

    public String getDownloadUrl(String appKey) {
        return preferences.getString("download_url_" + appKey, null);
    }

    /** The bundle the mini-app service installed for the app key, if any. */
    public String getPackageUrl(String appKey) {
        return preferences.getString("package_url_" + appKey, null);
    }
}
