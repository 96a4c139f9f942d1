/*
 * Percent-decodes text through Uri.decode; null stays null.
 */
package com.brivitro.router.util;

import android.net.Uri;

/**
 * Url text helpers.
 */
public class UrlUtils {

    public static String urlDecoder(String value) {
        return value == null ? null : Uri.decode(value);
    }
}
