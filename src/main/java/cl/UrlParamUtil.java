package cl;

import android.net.Uri;
import android.text.TextUtils;

import com.brivitro.framework.zrn.ZRN;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * URLs of React Native bundles and pages. A bundle's download URL is the file's URL with the
 * container's own parameters (appKey, version, md5) added; the real download URL is the file's
 * URL without them. A page's standard route URL is the route page with the bundle's download URL
 * in its "url" parameter, followed by the page's own query.
 */
public final class UrlParamUtil {
    private static final String ROUTE_URL = "https://routes.example/rn/index.htm";
    private static final List<String> ROUTE_PAGES = Arrays.asList(
            "routes.example/rn/index.htm", "rn.example/rn/index.htm");
    private static final List<String> OWN_PARAMS = Arrays.asList("appKey", "version", "md5", "_type");

    private UrlParamUtil() {
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && !TextUtils.isEmpty(uri.getHost());
    }

    public static String getQueryParameter(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    /** The file's URL: the download URL without the container's parameters; null if not a URL. */
    public static String getRealDownloadUrl(String downloadUrl) {
        if (!isValidUrl(downloadUrl)) {
            return null;
        }
        Uri uri = Uri.parse(downloadUrl);
        Uri.Builder builder = uri.buildUpon().clearQuery().fragment(null);
        for (String name : uri.getQueryParameterNames()) {
            if (!OWN_PARAMS.contains(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }

    /** The download URL of a bundle version: the file's URL with appKey, version and md5. */
    public static String buildDownloadUrl(String url, String appKey, String versionCode, String md5) {
        String realUrl = getRealDownloadUrl(url);
        if (realUrl == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse(realUrl).buildUpon();
        if (!TextUtils.isEmpty(appKey)) {
            builder.appendQueryParameter("appKey", appKey);
        }
        if (!TextUtils.isEmpty(versionCode)) {
            builder.appendQueryParameter("version", versionCode);
        }
        if (!TextUtils.isEmpty(md5)) {
            builder.appendQueryParameter("md5", md5);
        }
        return builder.build().toString();
    }

    /** A page of the React Native route pages (routes / rn host, rn/index.htm). */
    public static boolean isRouteUrl(String url) {
        if (!isValidUrl(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return ROUTE_PAGES.contains(uri.getHost() + uri.getPath());
    }

    /** The app key of a page: its appKey parameter, else the one in the bundle URL it names. */
    public static String getAppKey(String url) {
        String appKey = getQueryParameter(url, "appKey");
        if (TextUtils.isEmpty(appKey)) {
            appKey = getQueryParameter(getQueryParameter(url, "url"), "appKey");
        }
        return appKey;
    }

    /** The route page for the bundle, with the page's own (encoded) query after it. */
    public static String buildStandardRouteUrl(String downloadUrl, String encodedQuery) {
        StringBuilder url = new StringBuilder(ROUTE_URL).append("?url=").append(encode(downloadUrl));
        if (!TextUtils.isEmpty(encodedQuery)) {
            for (String pair : encodedQuery.split("&")) {
                if (!pair.isEmpty() && !pair.startsWith("url=")) {
                    url.append('&').append(pair);
                }
            }
        }
        return url.toString();
    }

    /** Whether the app ships the app key's bundle in its assets ({@code <appKey>.bundle}). */
    public static boolean hasAssetBundle(String appKey) {
        try {
            String[] names = ZRN.zrnContext.getContext().getAssets().list("");
            return names != null && Arrays.asList(names).contains(appKey + ".bundle");
        } catch (Exception e) {
            return false;
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
