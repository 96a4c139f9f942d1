/*
 * Reads the device's ANDROID_ID from secure settings through the app context's content resolver;
 * it cannot be instantiated.
 */
package device;

import android.provider.Settings;

import appcontext.AppContextHolder;

/** The device's id (ANDROID_ID). */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
