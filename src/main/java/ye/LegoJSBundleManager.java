package ye;

import android.util.Base64;

/**
 * Base64 images React Native pages send, with or without the data-URL prefix.
 */
public final class LegoJSBundleManager {
    private LegoJSBundleManager() {
    }

    public static byte[] decodeBase64(String base64) {
        int comma = base64.indexOf(',');
        String data = base64.startsWith("data:") && comma >= 0 ? base64.substring(comma + 1) : base64;
        return Base64.decode(data, Base64.DEFAULT);
    }
}
