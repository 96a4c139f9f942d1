/*
 * Wraps one button JSON from a markdown card without copying it.
 */
package com.brivitro.framework.zim.sdk.message.content

import androidx.annotation.Keep
import org.json.JSONObject

/**
 * markdown 卡片的一个按钮：原样保留服务端的 JSON；state 为「状态号 → 该状态下按钮」的表，actionId 为按钮在列表中的位置。
 */
@Keep
class MarkDownActionItem(private val json: JSONObject) {

    /**
     * Not stored in json; stays 0 until a caller sets it.
     */
    var actionId: Int = 0

    val state: JSONObject? get() = json.optJSONObject("state")

    /**
     * Returns the wrapped object itself.
     */
    fun toJSONObject(): JSONObject = json

    companion object {
        fun fromJson(json: JSONObject?): MarkDownActionItem? = json?.let { MarkDownActionItem(it) }
    }
}
