/*
 * React Native module for custom emoji. Add and delete pass their input to the SDK's custom emoji
 * manager with callback wrappers that report back to JavaScript. getAllCacheCustomEmoji answers at
 * once from the list the manager already holds. getAllCustomEmoji asks the manager to fetch the
 * list from the network. Each call logs its params when logging is on.
 */
package com.brivitro.framework.zim.ui.rn

import cl.BridgeDataUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.model.ZIMCustomEmojiInfo
import logging.Logger2
import util.JsonConverter

/**
 * 自定义表情 RN Bridge
 */
class ZRNIMEmoji(reactContext: ReactApplicationContext) : ZRNIMBase(reactContext) {
    override fun getName(): String {
        return "ZRNIMEmoji"
    }

    @ReactMethod
    fun addCustomEmoji(params: ReadableMap, callback: Callback) {
        if (Logger2.isEnabled()) {
            Logger2.log("ZRNIMEmoji, addCustomEmoji called params=${BridgeDataUtil.toJsonString(params)}")
        }
        // The path is passed on as read; the wrapper reports the outcome through the JavaScript
        // callback.
        val emojiPath = BridgeDataUtil.getString(params, "path")
        ZIMSDK.getCustomEmojiManager().addEmoji(
            emojiPath,
            callback = AddCustomEmojiCallback(callback, this)
        )
    }

    @ReactMethod
    fun deleteCustomEmoji(params: ReadableMap, callback: Callback) {
        if (Logger2.isEnabled()) {
            Logger2
                .log("ZRNIMEmoji, deleteCustomEmoji called params=${BridgeDataUtil.toJsonString(params)}")
        }
        // Ids arrive as JavaScript numbers read as doubles and are truncated to Long. A missing
        // emojiIds array, or any exception while reading it, yields an empty list that is still
        // passed to deleteEmoji.
        var list: List<Long>
        try {
            val ids: MutableList<Long> = mutableListOf()
            val emojiIds = params.getArray("emojiIds")
            if (emojiIds != null) {
                for (i in 0 until emojiIds.size()) {
                    ids.add(emojiIds.getDouble(i).toLong())
                }
            }
            list = ids
        } catch (exception: Exception) {
            exception.printStackTrace()
            list = emptyList()
        }

        ZIMSDK.getCustomEmojiManager().deleteEmoji(
            list,
            callback = DeleteCustomEmojiCallback(callback, this)
        )
    }

    @ReactMethod
    fun getAllCacheCustomEmoji(params: ReadableMap, callback: Callback) {
        if (Logger2.isEnabled()) {
            Logger2
                .log("ZRNIMEmoji, getAllCacheCustomEmoji called params=${BridgeDataUtil.toJsonString(params)}")
        }
        // Answered synchronously: the list is serialised to JSON, converted to a bridge array,
        // placed under "list" and wrapped with success().
        val list: List<ZIMCustomEmojiInfo> =
            ZIMSDK.getCustomEmojiManager().getEmojiList()
        val responseData = Arguments.createMap().apply {
            putArray(
                "list",
                BridgeDataUtil.toWritableArray(JsonConverter.toJsonArray(list))
            )
        }
        callback.invoke(success(responseData))
    }

    @ReactMethod
    fun getAllCustomEmoji(params: ReadableMap, callback: Callback) {
        if (Logger2.isEnabled()) {
            Logger2
                .log("ZRNIMEmoji, getAllCustomEmoji called params=${BridgeDataUtil.toJsonString(params)}")
        }
        // The result arrives later through the callback wrapper, not from this method.
        ZIMSDK.getCustomEmojiManager()
            .queryEmojiListFromNetWork(callback = GetAllCustomEmojiCallback(callback, this))
    }
}
