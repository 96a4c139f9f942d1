package yi;

import android.app.Activity;

import statusbar.StatusBarHelper;

/**
 * The ZMAS resource pages draw under a transparent status bar on a light background: dark bar icons keep it readable.
 */
public final class LightStatusBar {
    private LightStatusBar() {
    }

    public static void attach(Activity activity) {
        StatusBarHelper.setLightMode(activity);
    }
}
