package com.brivitro.framework.zcontact;

import android.icu.text.Transliterator;

/** Spells Chinese characters in pinyin (ASCII letters), other text as it is. */
public class PinYin {

    private static Transliterator transliterator;

    public static synchronized String getPinYin(String text) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }
}
