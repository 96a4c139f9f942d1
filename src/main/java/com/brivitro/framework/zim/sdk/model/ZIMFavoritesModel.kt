/*
 * Sends favorite requests. addFavorites saves an item through the IM API, and fileFavorites saves
 * cloud-disk resources under ZIMNetwork.cloudDiskUrl. Both build a parameter map and call
 * ZIMNetwork.get with closeLoginExpire set. Optional arguments are left out of the map entirely
 * rather than sent as null. addFavorites reports only an error, while fileFavorites passes back a
 * String-to-Long map as decoded by the network layer.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException

/**
 * 收藏功能模块
 */
object ZIMFavoritesModel {
    /**
     * 收藏消息
     * @param type 类型
     * @param contactId 远程用户 ID
     * @param chatType 聊天类型
     * @param favoritesId 收藏消息ID
     * @param content 收藏内容
     * @param extras 收藏信息
     * @param callback 收藏消息结果回调
     */
    fun addFavorites(
        type: Int,
        contactId: String? = null,
        chatType: Int? = null,
        favoritesId: String,
        content: String,
        extras: Map<String, Any>? = null,
        callback: ((ZIMApiException?) -> Unit)? = null
    ) {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["type"] = type

        // contactId and chatType are added only when given, so a call without them sends neither
        // key.
        contactId?.let {
            params["contactId"] = it
        }

        chatType?.let {
            params["chatType"] = it
        }

        params["favoritesId"] = favoritesId
        params["content"] = content

        // extras goes in as one nested map value and is not merged into the top-level params.
        extras?.let {
            params["extras"] = it
        }

        // The response payload is ignored. The caller learns of success only from a null
        // exception.
        ZIMNetwork.get(
            url = ZIMNetwork.imApiUrl + "user/favorites/add",
            params = params,
            closeLoginExpire = true,
            callback = { _: Any?, exception: ZIMApiException? ->
                callback?.invoke(exception)
            }
        )
    }

    /**
     * 收藏文件
     * @param resourceIds 资源 ID 列表
     * @param callback 回调
     */
    fun fileFavorites(
        resourceIds: List<String>,
        callback: ((Map<String, Long>?, ZIMApiException?) -> Unit)? = null
    ) {
        val params = mutableMapOf<String, Any>()
        // The whole list is one parameter value, and an empty list is not rejected here.
        params["resourceIds"] = resourceIds

        //获取内嵌式云盘基础链接
        ZIMNetwork.get(
            url = ZIMNetwork.cloudDiskUrl + "file/favorites-v2",
            params = params,
            closeLoginExpire = true,
            callback = { data: Map<String, Long>?, exception: ZIMApiException? ->
                callback?.invoke(data, exception)
            }
        )
    }
}
