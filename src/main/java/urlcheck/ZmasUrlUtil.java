package urlcheck;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Which pages the mini-app container serves itself (the local mini-app host, the virtual host
 * ztb.web.app) and which pages may not use the native bridge.
 */
public final class ZmasUrlUtil {
    public static final String LOCAL_HOST = "127.0.0.1";
    public static final String VIRTUAL_HOST = "ztb.web.app";

    private ZmasUrlUtil() {
    }

    /** A page of a mini-app served by the container. */
    public static boolean isZmasUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && (LOCAL_HOST.equals(host) || VIRTUAL_HOST.equals(host));
    }

    /** Mini-app pages are loaded in place by the container instead of by the default handling. */
    public static boolean needsIntercept(String url) {
        return isZmasUrl(url);
    }

    /** Only web pages (http, https) and local files may call the bridge. */
    public static boolean isIllegalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        return !("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme));
    }
}
