/*
 * Holds small helpers: null defaults, list joining, URL encoding, dp and sp to pixel conversion,
 * and running a block on the main thread. runOnUiThread either posts its block or runs it at once,
 * and both paths pass through runSafely, so exceptions are printed and never propagate.
 */
package com.syderia.zcamera.sdk

import android.content.Context
import java.net.URLEncoder
import util.HandlerUtil

fun Long?.orDefaultLong(defaultValue: Long = 0L) = this ?: defaultValue

/**
 * Puts the separator only between items, so [1, 2, 3] gives "1,2,3" and an empty list gives "".
 */
inline fun <T> List<T>.componentsJoinedByString(str: String = ",") : String {
    val builder = StringBuilder()
    for (i in 0 until this.size) {
        if (i == this.size - 1) {
            builder.append(this[i])
        } else {
            builder.append(this[i]).append(str)
        }
    }
    return builder.toString()
}

fun String?.orDefaultString(defaultValue: String = "") = this ?: defaultValue

/**
 * If encoding throws, the stack trace is printed and the original string is returned unchanged.
 * URLEncoder turns spaces into '+'.
 */
fun String.encode(enc: String = "UTF-8") : String {
    var result = this
    try {
        result = URLEncoder.encode(this, enc)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5
 * = 28.
 */
inline fun Context.dp2px(dp: Float): Int {
    val scale = this.resources.displayMetrics.density
    return (dp * scale + 0.5f).toInt()
}

/**
 * Uses scaledDensity, so the result follows the user's font scale as well as screen density.
 */
inline fun Context.sp2px(dp: Float): Int {
    val scale = this.resources.displayMetrics.scaledDensity
    return (dp * scale + 0.5f).toInt()
}

/**
 * Off the main thread, the block is posted through HandlerUtil and runs later. On the main thread
 * it runs immediately.
 */
inline fun runOnUiThread(crossinline block: () -> Unit) {
    if (!HandlerUtil.isMainThread()) {
        HandlerUtil.post {
            runSafely {
                block()
            }
        }
    } else {
        runSafely {
            block()
        }
    }
}

/**
 * Catches every Throwable, including Errors, and never rethrows. Stack trace printing can be
 * turned off.
 */
fun runSafely(printStackTrace: Boolean = true, block: () -> Unit) {
    try {
        block()
    } catch (throwable: Throwable) {
        if (printStackTrace) {
            throwable.printStackTrace()
        }
    }
}
