/*
 * Stateless url parsing with Android Uri. Each method stands alone.
 */
package com.brivitro.router.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a router url: its route key (scheme://host/path, no query), host and query values.
 */
public class RouterUtil {

    public static String resolveRouter(String url) {
        // Null gives the empty key, not null.
        if (url == null) return "";
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            int end = url.indexOf('?');
            return end >= 0 ? url.substring(0, end) : url;
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
    }

    public static String resolveHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public static Map<String, String> resolveParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) return params;
        Uri uri = Uri.parse(url);
        // Opaque urls such as "mailto:x" have no query to read, and Uri throws on them, so they
        // get an empty map.
        if (uri.isOpaque()) return params;
        // The map keeps query order. A repeated key yields its first value, decoded.
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }
}
