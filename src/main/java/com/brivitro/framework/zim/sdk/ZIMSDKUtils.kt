/*
 * Top-level helpers for pixel conversion, message digests, current-user checks on ids and
 * messages, and span coloring. The user checks compare against ZIMSDK.currentUserId at call time.
 * dpToPx adds 0.5 before truncating, so 27.5 px becomes 28; spToPx does no rounding.
 */
package com.brivitro.framework.zim.sdk

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import org.json.JSONArray

/**
 * IM SDK 的小工具函数。
 */

/** dp 转像素（四舍五入） */
fun Context.dpToPx(dp: Float): Int =
    (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics) + 0.5f).toInt()

/** 消息摘要：按类型解析内容后取其摘要；不支持的类型显示提示。 */
fun buildDigest(messageType: Int, content: String?): String =
    createMessageContent(messageType, content)?.digest() ?: "[暂不支持该消息类型]"

/** 单聊对象是不是当前用户自己（自己与自己的会话）。 */
fun isUserContact(contactId: String): Boolean = contactId.isNotEmpty() && contactId == ZIMSDK.currentUserId

/** 数组中是否有该用户 id（元素为字符串或数字）。 */
fun JSONArray.containsUser(userId: String): Boolean {
    // Elements are compared through toString, so the number 42 and the string "42" both match
    // userId "42". An empty array gives false.
    for (i in 0 until length()) {
        if (opt(i)?.toString() == userId) return true
    }
    return false
}

/** 当前用户在另一端（其他渠道）发出、经推送同步过来的消息。 */
val MessageInfoEntry.isReceivedFromUserOtherChannel: Boolean
    get() = senderId.isNotEmpty() && senderId == ZIMSDK.currentUserId && channel != ZIMSDK.channel

/** sp 转像素 */
fun Context.spToPx(sp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics)

/** 给 [start, end) 的文字着色，返回自身 */
fun SpannableString.colorSpan(start: Int, end: Int, color: Int): SpannableString {
    // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the range stays
    // uncolored. Returning this lets several colorSpan calls be chained.
    setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
