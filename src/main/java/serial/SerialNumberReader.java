package serial;

import android.content.Context;
import android.os.Build;

/**
 * Serial number of GK terminals (S8/S9) on Android 7 and later, read through the system's build
 * serial; empty when the app may not read it.
 */
public class SerialNumberReader {

    public static String readSn(Context context) {
        try {
            String sn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            return Build.UNKNOWN.equals(sn) ? "" : sn;
        } catch (SecurityException e) {
            return "";
        }
    }
}
