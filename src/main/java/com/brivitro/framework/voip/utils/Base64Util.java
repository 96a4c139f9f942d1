package com.brivitro.framework.voip.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of a text's UTF-8 bytes (the default form, with line breaks; signers strip them).
 */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }
}
