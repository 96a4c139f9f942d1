package zn;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** Tags the push server files a device under: its maker and Android version. */
public final class TagUtil {

    private TagUtil() {
    }

    public static List<String> getTags(Context context) {
        List<String> tags = new ArrayList<>();
        tags.add(Build.MANUFACTURER.toLowerCase());
        tags.add("android" + Build.VERSION.SDK_INT);
        return tags;
    }
}
