package util;

import android.util.Log;

/**
 * Holds the photo module's logger (logcat, tag "PhotoPicker").
 */
public final class PhotoPickerLog {

    public static final Logger logger = new Logger();

    private PhotoPickerLog() {
    }

    public static final class Logger {
        public void log(String msg) {
            Log.d("PhotoPicker", String.valueOf(msg));
        }
    }
}
