/*
 * Looks up official-account info through three layers in order: a 100-entry in-memory map, a
 * per-user database reached through daoUtil, and the get_app_info endpoint. queryOfficial drives
 * the full chain and hands each hit to queryCompleted, which answers from the local copy first and
 * then decides whether to fetch from the server. Each database or network hit is written back into
 * the memory map through cacheOfficial, and network results are also saved to the database.
 * onAttach must run before any lookup, because daoUtil stays null until then.
 */
package com.brivitro.framework.zim.sdk.manager

import android.content.Context
import android.text.TextUtils
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.bean.ZIMLimitCacheMap
import com.brivitro.framework.zim.sdk.db.entity.OfficialInfoEntry
import com.brivitro.framework.zim.sdk.db.util.OfficialInfoDaoUtil

/**
 * 服务号管理
 */
class ZIMOfficialManager : BaseManager() {
    // 数据缓存
    private val officialCache = ZIMLimitCacheMap<OfficialInfoEntry>(100)
    /**
     * Created in onAttach for the current user; while it is null, database steps are skipped and
     * their callbacks never fire.
     */
    private var daoUtil: OfficialInfoDaoUtil? = null

    /**
     * 初始化
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        daoUtil = OfficialInfoDaoUtil(ZIMSDK.getUserId())
    }

    /**
     * 退出登录时调用，用于清理资源
     */
    override fun onDestroy() {
        super.onDestroy()
        ZIMLogger.info("ZIMOfficialManager, onDestroy called")
        // Only the memory map is cleared; daoUtil and the stored rows remain, so later lookups
        // refill the map from the database.
        officialCache.clear()
    }

    /**
     * 低内存时调用
     */
    override fun onTrimMemory() {
        super.onTrimMemory()
        ZIMLogger.info("ZIMOfficialManager, onTrimMemory called")
        officialCache.clear()
    }

    /**
     * 查询服务号信息完成后
     */
    private fun queryCompleted(
        officialId: String, // 服务号ID
        entry: OfficialInfoEntry?, // 服务号信息
        shouldRequest: Boolean = false, // 数据库未查到/强制查询时应该请求服务端
        listener: ((OfficialInfoEntry?, Boolean, ZIMApiException?) -> Unit)? = null // 查询回调
    ) {
        // The listener can fire twice: first with the local entry and false, then with the server
        // result and true.
        var request = shouldRequest
        if (entry != null) {
            listener?.let { callback ->
                runOnUiThread { callback(entry, false, null) }
            }
        } else {
            // With no local entry nothing is reported yet; the only callback comes from the
            // network request.
            request = true
        }
        // 本地未查到数据该方式查询到、强制请求查询、离上次请求超过12小时都需要请求
        if (!request) {
            // Refreshes when the entry is at least 43,200,000 ms old. For example, a refresh 13
            // hours ago gives 46,800,000, which triggers a request. A null refresh time counts as
            // 0 and so always triggers one.
            request = System.currentTimeMillis() - (entry?.lastestRefreshTime ?: 0L) >= 43200000L
        }
        // 触发回调后，判断是否需要刷新/拉取初始化数据
        if (request) {
            // queryOfficialFromNetwork already posts its callback to the UI thread, so the
            // listener is called directly here with the network flag set to true.
            queryOfficialFromNetwork(officialId) { info, e -> listener?.invoke(info, true, e) }
        }
    }

    /**
     * 从内存中获取ZIMOfficial信息，未获取到返回null
     *
     * @param appId 服务号ID
     */
    fun getOfficialFromCache(appId: String): OfficialInfoEntry? {
        return officialCache.get(appId)
    }

    /**
     * 先从内存、再从本地查询服务号信息
     */
    fun queryOfficialFromCache(officialId: String, listener: ((OfficialInfoEntry?, ZIMApiException?) -> Unit)? = null) {
        ZIMLogger.info("ZIMOfficialManager, queryOfficialFromCache called officialId=$officialId")
        // Empty IDs report (null, null). Unlike queryOfficial and queryOfficialFromNetwork, this
        // method does not pass the ID through normalizeId.
        if (TextUtils.isEmpty(officialId)) {
            listener?.let { callback -> runOnUiThread { callback(null, null) } }
            return
        }
        // 从缓存中查看
        getOfficialFromCache(officialId)?.apply {
            listener?.let { callback ->
                runOnUiThread { callback(this@apply, null) }
            }
        } ?: run {
            // 从本地查询ZIMOfficial信息
            daoUtil?.findByAppId(officialId) { entry ->
                entry?.let { cacheOfficial(it) }
                // A database miss is reported as (null, null), and no network request follows.
                listener?.let { callback -> runOnUiThread { callback(entry, null) } }
            }
        }
    }

    /**
     * 从服务端查询ZIMOfficial信息，查询到后存入缓存并返回。
     *
     * @param officialId 服务号ID
     */
    fun queryOfficialFromNetwork(officialId: String, listener: ((OfficialInfoEntry?, ZIMApiException?) -> Unit)? = null) {
        if (TextUtils.isEmpty(officialId)) {
            ZIMLogger.error("ZIMOfficialManager, queryOfficialFromNetworkWithId called but officialId is empty")
            listener?.let { callback -> runOnUiThread { callback(null, null) } }
            return
        }
        val tAppId = ChatIdHelper.normalizeId(officialId)
        ZIMLogger.info("ZIMOfficialManager, queryOfficialFromNetworkWithId called officialId=$officialId")
        val param = HashMap<String, String>().apply {
            this["app_id"] = tAppId
        }
        // 请求官方号详情
        ZIMNetwork.get("api/v1/app_manage/get_app_info", param) { result, err ->
            if (err != null) {
                // On failure nothing is cached or stored, and the listener gets the exception with
                // a null entry.
                listener?.let { callback -> runOnUiThread { callback(null, err) } }
                return@get
            }
            // If parseJsonObject or fromJson gives null, the listener receives (null, null)
            // without an error.
            val entry = result?.parseJsonObject()?.let { OfficialInfoEntry.fromJson(it) }
            if (entry != null) {
                cacheOfficial(entry)
                daoUtil?.insertOrUpdate(entry)
            }
            listener?.let { callback -> runOnUiThread { callback(entry, null) } }
        }
    }

    /**
     * 服务号需要查询信息的方法
     *
     * @param officialId 服务号ID,会检索本地或者服务端或者内存
     * @param shouldRequest 是否需要强制请求
     */
    fun queryOfficial(officialId: String, shouldRequest: Boolean = false, listener: ((OfficialInfoEntry?, Boolean, ZIMApiException?) -> Unit)? = null) {
        if (TextUtils.isEmpty(officialId)) {
            ZIMLogger.error("ZIMOfficialManager, queryOfficialWithId called but officialId is empty")
            listener?.let { callback -> runOnUiThread { callback(null, false, null) } }
            return
        }
        val tId = ChatIdHelper.normalizeId(officialId)
        ZIMLogger.info("ZIMUserManager, queryOfficialWithId called officialId=$officialId shouldRequest=$shouldRequest")
        // 先从内存中获取用户信息
        val infoEntry = getOfficialFromCache(tId)
        if (infoEntry != null) {
            queryCompleted(tId, infoEntry, shouldRequest, listener)
        } else {
            // 内存中没有再获取数据库中存储的信息
            daoUtil?.findByAppId(tId) { entry ->
                entry?.let { cacheOfficial(it) }
                queryCompleted(tId, entry, shouldRequest, listener)
            }
        }
    }

    /**
     * 把服务号对象加到缓存里面
     */
    fun cacheOfficial(officialInfo: OfficialInfoEntry) {
        // 先更新内存缓存
        val appId = officialInfo.appId ?: ""
        // Entries without an appId are dropped rather than cached under an empty key.
        if (TextUtils.isEmpty(appId)) {
            // ignore
            return
        }
        officialCache.put(appId, officialInfo)
    }

    /**
     * 更新服务号免打扰状态
     *
     * @param officialId    服务号id
     * @param isMute        是否免打扰
     */
    fun updateMute(officialId: String, isMute: Boolean) {
        if (officialId.isEmpty()) {
            ZIMLogger.error("ZIMOfficialManager, updateMute called but officialId isEmpty")
            return
        }
        ZIMLogger.info("ZIMOfficialManager, updateMute called officialId=$officialId mute=$isMute")
        // The ID is passed as given, without normalizeId, and the call is skipped while daoUtil is
        // null.
        daoUtil?.updateMute(officialId, isMute)
    }
}
