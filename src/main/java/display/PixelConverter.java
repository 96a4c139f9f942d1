/*
 * Reads the screen width and height in pixels from the system resources' display metrics; it
 * cannot be instantiated.
 */
package display;

import android.content.res.Resources;

/** The screen's size in pixels. */
public final class PixelConverter {

    private PixelConverter() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
