package util

import android.text.TextUtils

/** Null-safe string checks: null and "" are both empty, two nulls are equal. */
object StringEqualityChecker {
    @JvmStatic fun isEmpty(text: CharSequence?): Boolean = TextUtils.isEmpty(text)

    @JvmStatic fun isNotEmpty(text: CharSequence?): Boolean = !TextUtils.isEmpty(text)

    @JvmStatic fun isEqual(a: CharSequence?, b: CharSequence?): Boolean = TextUtils.equals(a, b)

    @JvmStatic fun areEqual(a: CharSequence?, b: CharSequence?): Boolean = TextUtils.equals(a, b)
}
