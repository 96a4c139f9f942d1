package wifi;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The Wi-Fi key the punch pages send to the attendance server: the access point's MAC (with the punch time when
 * punching) as Base64 text, which the server reads back.
 */
public final class WifiKeyEncoder {

    private WifiKeyEncoder() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
