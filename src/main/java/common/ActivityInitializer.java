package common;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Sets a full-screen media page up: its window keeps the screen on while it is shown. */
public final class ActivityInitializer {

    private ActivityInitializer() {
    }

    public static void init(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
