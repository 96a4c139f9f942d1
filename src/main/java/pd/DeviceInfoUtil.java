package pd;

import android.app.Application;
import android.os.Build;

import com.brivitro.framework.push.PushConfig;
import com.google.gson.Gson;

/** JSON text of a bean, and whether this is the app's main process. */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    public static boolean isMainProcess() {
        String packageName = PushConfig.getInstance().getContext().getPackageName();
        return Build.VERSION.SDK_INT < 28 || packageName.equals(Application.getProcessName());
    }
}
