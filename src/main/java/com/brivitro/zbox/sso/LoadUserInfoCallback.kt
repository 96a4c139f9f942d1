/*
 * Turns a raw user-info response into a typed callback. A non-empty JSON string is parsed into
 * UserInfo, cached unchanged under the user id, then passed on with no error. A null or empty
 * string passes null info with the received error, which is then logged.
 */
package com.brivitro.zbox.sso

import cache.CacheSDK
import com.brivitro.zbox.sso.bean.UserInfo
import com.brivitro.zbox.sso.network.SSOApiException
import config.ErrorTag
import logging.Logger2
import json.JsonUtil2

/**
 * 加载用户信息的回调，返回前进行缓存
 */
internal class LoadUserInfoCallback(
    private val userId: String,
    private val callback: ((UserInfo?, SSOApiException?) -> Unit)?
) : (String?, SSOApiException?) -> Unit {

    override fun invoke(userInfo: String?, errorInfo: SSOApiException?) {

        handleUserInfo(userInfo, errorInfo)
    }

    private fun handleUserInfo(userInfo: String?, errorInfo: SSOApiException?) {
        if (userInfo?.isNotEmpty() == true) {
            val info = JsonUtil2.fromJson(userInfo, UserInfo::class.java)
            CacheSDK.cache.put(userId, userInfo)
            callback?.invoke(info, null)
        } else {
            callback?.invoke(null, errorInfo)
            Logger2.error("${ErrorTag.INVALID_GET_USER_INFO()} error := ${errorInfo?.msg}")
        }
    }
}
