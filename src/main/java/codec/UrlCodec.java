/*
 * Encodes a value for a URL query as UTF-8, with spaces as '+'. A null value encodes to an empty
 * string rather than throwing.
 */
package codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL query encoding (UTF-8); null encodes to "".
 */
public final class UrlCodec {

    private UrlCodec() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
