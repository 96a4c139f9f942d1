/*
 * Compares two texts by content, where two nulls match but null never matches a text.
 */
package text;

import android.text.TextUtils;

/**
 * Null-safe text comparison.
 */
public final class TextMatcher {
    private TextMatcher() {
    }

    public static boolean areEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
