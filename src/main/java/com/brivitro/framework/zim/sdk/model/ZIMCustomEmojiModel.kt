/*
 * Wraps the IM API's custom-emoji endpoints: add one emoji, delete emojis by id, and list all
 * saved ones. addEmoji and deleteEmoji check their input first. When it is missing, they log,
 * report a ZIMApiException through runOnUiThread and send no request. Otherwise they POST a JSON
 * body through ZIMNetwork.request. getAllEmoji has no precondition and lets ZIMNetwork.getJson
 * decode the ZIMCustomEmojiInfo list. Every network result is passed on unchanged.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMLogger

/**
 * 自定义表情操作类
 */
object ZIMCustomEmojiModel {
    /**
     * 添加自定义表情
     * @param emojiInfo 表情信息
     * @param callback 回调
     */
    fun addEmoji(
        emojiInfo: ZIMCustomEmojiInfo,
        callback: ((Long?, ZIMApiException?) -> Unit)? = null
    ) {
        // Only url is checked. emojiName, sortId, width and height are sent exactly as they are.
        if (emojiInfo.url.isNullOrEmpty()) {
            ZIMLogger.log(
                "ZIMCustomEmojiModel, addEmoji called but url is null"
            )
            // let means nothing is posted when the caller gave no callback. The error message
            // names the empty url.
            callback?.let { runOnUiThread { it(null, ZIMApiException(msg = "url is empty")) } }
            return
        }
        val params = mutableMapOf<String, Any>()
        params["emojiName"] = emojiInfo.emojiName
        params["sortId"] = emojiInfo.sortId
        // After the check above, url is non-empty, so it fits the map's non-null value type.
        params["url"] = emojiInfo.url
        params["width"] = emojiInfo.width
        params["height"] = emojiInfo.height

        ZIMNetwork.request(
            url = "${ZIMNetwork.imApiUrl}emoji/add",
            method = "POST",
            params = params,
            closeLoginExpire = true,
            jsonBody = true,
            callback = { data: Long?, exception: ZIMApiException? ->
                callback?.invoke(data, exception)
            }
        )
    }

    /**
     * 删除自定义表情
     * @param emojiIds 需要删除的表情 id 列表
     * @param callback 回调
     */
    fun deleteEmoji(emojiIds: List<Long>?, callback: ((ZIMApiException?) -> Unit)? = null) {
        // Both null and an empty list stop here, so the server never gets a delete request with no
        // ids.
        if (emojiIds.isNullOrEmpty()) {
            ZIMLogger.log(
                "ZIMCustomEmojiModel, deleteCustomEmoji called but emojiIds is empty"
            )
            callback?.let { runOnUiThread { it(ZIMApiException(msg = "emojiIds is empty")) } }
            return
        }
        val params = mutableMapOf<String, Any>()
        // All ids go in one request as a single value in the JSON body.
        params["emojiIds"] = emojiIds

        ZIMNetwork.request(
            url = "${ZIMNetwork.imApiUrl}emoji/delete",
            method = "POST",
            params = params,
            closeLoginExpire = true,
            jsonBody = true,
            callback = { _: Any?, exception: ZIMApiException? ->
                callback?.invoke(exception)
            }
        )
    }

    /**
     * 获取所有收藏表情
     * @param callback 回调
     */
    fun getAllEmoji(callback: ((List<ZIMCustomEmojiInfo>?, ZIMApiException?) -> Unit)? = null) {
        // params is null because this endpoint takes no query values.
        ZIMNetwork.getJson(
            url = "${ZIMNetwork.imApiUrl}emoji/all",
            params = null,
            closeLoginExpire = true,
            callback = { data: List<ZIMCustomEmojiInfo>?, exception: ZIMApiException? ->
                callback?.invoke(data, exception)
            }
        )
    }
}
