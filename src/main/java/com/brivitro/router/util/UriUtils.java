/*
 * Query helpers over Android Uri that keep no state.
 */
package com.brivitro.router.util;

import android.net.Uri;

/**
 * Query parameters of a url: read, add, replace.
 */
public class UriUtils {

    public static boolean containsQueryParameter(String url, String key) {
        Uri uri = Uri.parse(url);
        // Opacity is checked first because Uri refuses query access on opaque urls.
        return !uri.isOpaque() && uri.getQueryParameterNames().contains(key);
    }

    public static String getQueryParameter(String url, String key) {
        Uri uri = Uri.parse(url);
        return uri.isOpaque() ? null : uri.getQueryParameter(key);
    }

    public static String appendQueryParameter(String url, String key, String value) {
        // Appends even when the key is already present, which leaves the key repeated.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public static String updateQueryParameter(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            builder.appendQueryParameter(name, name.equals(key) ? value : uri.getQueryParameter(name));
        }
        return builder.build().toString();
    }
}
