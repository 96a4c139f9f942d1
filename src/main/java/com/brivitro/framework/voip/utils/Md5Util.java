package com.brivitro.framework.voip.utils;

import java.math.BigInteger;

import util.Md5Utils;

/**
 * MD5 of a text, as lower-case hex.
 */
public final class Md5Util {
    private Md5Util() {
    }

    public static String md5(String text) {
        return String.format("%032x", new BigInteger(1, Md5Utils.md5(text)));
    }
}
