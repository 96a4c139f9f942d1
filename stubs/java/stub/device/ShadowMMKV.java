// Stands in for MMKV's native library libmmkv behind com.tencent.mmkv.MMKV (a Robolectric shadow of the native methods
// the app reaches): one key-value map per store id, kept for the life of the process.
package stub.device;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Registered in robolectric.properties with {@code instrumentedPackages=com.tencent.mmkv}. */
@Implements(MMKV.class)
public class ShadowMMKV {

    private static final Map<String, Long> handles = new HashMap<>();
    private static final ArrayList<Map<String, String>> stores = new ArrayList<>();

    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int logLevel, boolean logReDirecting) {
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long expectedCapacity) {
        synchronized (stores) {
            Long handle = handles.get(mmapID);
            if (handle == null) {
                stores.add(new HashMap<>());
                handle = (long) stores.size(); // 0 means "failed" to MMKV
                handles.put(mmapID, handle);
            }
            return handle;
        }
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        synchronized (stores) {
            if (value == null) {
                stores.get((int) handle - 1).remove(key);
            } else {
                stores.get((int) handle - 1).put(key, value);
            }
            return true;
        }
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        synchronized (stores) {
            String value = stores.get((int) handle - 1).get(key);
            return value != null ? value : defaultValue;
        }
    }
}
