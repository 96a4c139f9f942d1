/*
 * Caches user profiles in memory and fetches missing ones from the user info endpoint. Each
 * fetched profile is merged into the cached object, and its permission block is passed to
 * ZIMPermissionManager. Callbacks of getUserInfo and of the fetches are posted to the UI thread.
 * The cache empties on destroy and on memory trim.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.userInfoFromJson
import java.util.concurrent.ConcurrentHashMap

/**
 * 用户信息：先取内存缓存，没有再向服务端拉取（用户资料，键同 userInfoFromJson）。
 * 手机号默认打码，按类型 "mobile" 拉取时才给完整号码，并写回缓存中的同一个对象。
 */
class ZIMUserManager : BaseManager() {

    private val userCache = ConcurrentHashMap<String, UserInfoEntry>()

    /** 只查内存缓存 */
    fun getUser(userId: String): UserInfoEntry? = userCache[ChatIdHelper.normalizeId(userId)]

    /** 先取缓存，没有再拉取；回调在主线程 */
    fun getUserInfo(userId: String, callback: (UserInfoEntry?, ZIMApiException?) -> Unit) {
        val cached = getUser(userId)
        if (cached != null) {
            // Posted rather than called directly, so the callback runs on the UI thread, as
            // fetched results do.
            runOnUiThread { callback(cached, null) }
            return
        }
        fetchUserInfo(userId, false, callback)
    }

    /** 向服务端拉取用户资料（force 仅说明跳过缓存，拉取本身总会发生） */
    fun fetchUserInfo(userId: String, force: Boolean = false, callback: (UserInfoEntry?, ZIMApiException?) -> Unit) {
        // force is not read; both overloads send the normalized userId.
        request(userId, mapOf("userId" to ChatIdHelper.normalizeId(userId)), callback)
    }

    /** 按类型拉取某个字段（如 "mobile" 拿到完整手机号） */
    fun fetchUserInfo(userId: String, empNo: String, type: String, callback: (UserInfoEntry?, ZIMApiException?) -> Unit) {
        request(userId, mapOf("userId" to ChatIdHelper.normalizeId(userId), "empNo" to empNo, "type" to type), callback)
    }

    private fun request(userId: String, params: Map<String, String>, callback: (UserInfoEntry?, ZIMApiException?) -> Unit) {
        ZIMLogger.info("ZIMUserManager, fetchUserInfo called userId=$userId params=$params")
        ZIMNetwork.get("api/v1/user/info", params) { result, err ->
            val fetched = if (err == null) userInfoFromJson(result) else null
            val user = fetched?.let { cache(it) }
            // Permission is updated only for a parsed user; a profile without a permission block
            // removes the record.
            user?.let { ZIMSDK.permissionManager().putPermission(it.userId, result.parseJsonObject()?.optJSONObject("permission")) }
            runOnUiThread { callback(user, err) }
        }
    }

    /** 放进缓存；已缓存的同一用户就地更新，持有旧对象的调用方也能读到新值 */
    private fun cache(user: UserInfoEntry): UserInfoEntry {
        // The first profile is stored as it is; later ones copy the listed fields into the
        // existing object and leave its other fields unchanged.
        val cached = userCache[user.userId] ?: return user.also { userCache[it.userId] = it }
        cached.nickname = user.nickname
        cached.trueName = user.trueName
        cached.avatar = user.avatar
        cached.mobile = user.mobile
        cached.email = user.email
        cached.telephoneEnable = user.telephoneEnable
        cached.voicephoneEnable = user.voicephoneEnable
        cached.chatEnable = user.chatEnable
        cached.tenant = user.tenant
        return cached
    }

    override fun onDestroy() {
        super.onDestroy()
        userCache.clear()
    }

    /**
     * getUser returns null until the next fetch refills the cache.
     */
    override fun onTrimMemory() {
        userCache.clear()
    }
}
