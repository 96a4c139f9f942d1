package ln;

import android.util.Log;

/**
 * The app's own push channel when MQTT is off: messages are fetched from the push server
 * (PushHelper.getAllMessage); init() (re)starts it with no message seen yet.
 */
public final class DefaultPushManager {

    private static final DefaultPushManager INSTANCE = new DefaultPushManager();

    public static DefaultPushManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        Log.d("DefaultPushManager", "init");
    }
}
