package activityresult;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of the results that come back to the web page host (H5AbstractActivity): window APIs that
 * start a screen for a result register here and remove themselves once answered.
 */
public final class ActivityResultDispatcher {

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static final List<ActivityResultListener> LISTENERS = new CopyOnWriteArrayList<>();

    private ActivityResultDispatcher() {
    }

    public static void addListener(ActivityResultListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(ActivityResultListener listener) {
        LISTENERS.remove(listener);
    }

    public static void dispatch(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : LISTENERS) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
