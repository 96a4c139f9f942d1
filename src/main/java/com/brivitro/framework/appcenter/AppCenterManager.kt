package com.brivitro.framework.appcenter

import android.app.Application
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import org.json.JSONObject

/**
 * 应用中心: holds the adapters the host sets (application, threads, network, current user), the badges
 * (ZACAppBadgeManager) and the apps of each group, cached per user.
 */
object AppCenterManager {

    private var application: Application? = null
    private var threadAdapter: ThreadAdapter? = null
    private var httpClient: HttpClient? = null
    private var bundleManager: Any? = null
    private var storage: ZACStorage? = null
    private var userId: String? = null

    private var badgeManager: ZACAppBadgeManager? = null

    // 分组应用: group id -> its apps
    private val groupApps = ConcurrentHashMap<String, List<ZACAppGroupInfo>>()

    // 分组应用观察者: handle -> wrapper
    private val groupObservers = ConcurrentHashMap<String, ZACAppGroupUpdateObserverWrapper>()

    fun setApplication(application: Application) {
        this.application = application
        storage = ZACStorage(application)
    }

    fun setThreadAdapter(adapter: ThreadAdapter) {
        threadAdapter = adapter
    }

    fun setBundleManager(manager: Any) {
        bundleManager = manager
    }

    fun setNetworkAdapter(client: HttpClient) {
        httpClient = client
    }

    /** Sets the current user and starts its badges. */
    fun setUserId(userId: String) {
        if (this.userId == userId && badgeManager != null) {
            return
        }
        clearUser()
        this.userId = userId
        badgeManager = ZACAppBadgeManager().also { it.start() }
    }

    /** Forgets the current user: its badges, group apps and observers. */
    fun clearUser() {
        badgeManager?.release()
        badgeManager = null
        groupApps.clear()
        groupObservers.clear()
        userId = null
    }

    fun getUserId(): String? = userId

    fun getExecutor(): Executor? = threadAdapter?.getExecutor()

    fun getStorage(): ZACStorage? = storage

    fun getHttpClient(): HttpClient? = httpClient

    /** Ready once the application, the network adapter and a user are set. */
    fun isReady(): Boolean = application != null && httpClient != null && !userId.isNullOrEmpty()

    // ---------------- 角标 ---------------- //

    fun getBadgeInfo(id: String): ZACAppBadgeInfo? = badgeManager?.getBadgeInfo(id)

    /** Returns the handle that removeBadgeListener takes; without a user nothing is registered and the handle is empty. */
    fun addBadgeListener(id: String, observer: BadgeObserver): String = badgeManager?.addObserver(id, observer) ?: ""

    fun removeBadgeListener(key: String) {
        badgeManager?.removeObserverByKey(key)
    }

    // ---------------- 分组应用 ---------------- //

    private fun groupCacheKey(groupId: String) = "ZACAppGroupInfos_${userId ?: ""}_$groupId"

    /** The cached apps of the given groups (memory first, then storage), or null when none is cached. */
    fun queryAppGroupInfosFromCache(ids: List<String>): List<ZACAppGroupInfo>? {
        val result = mutableListOf<ZACAppGroupInfo>()
        var found = false
        for (id in ids) {
            val apps = groupApps[id] ?: storage?.getString(groupCacheKey(id), null)
                ?.let { ZACAppGroupInfo.parseList(it) }
                ?.also { groupApps[id] = it }
            if (apps != null) {
                found = true
                result.addAll(apps)
            }
        }
        return if (found) result else null
    }

    /** Loads the apps of the given groups from the server, caches them and tells the groups' observers. */
    fun queryAppGroupInfos(ids: List<String>, callback: (List<ZACAppGroupInfo>?, Exception?) -> Unit) {
        val client = httpClient
        if (!isReady() || client == null) {
            callback(null, IllegalStateException("应用中心未初始化"))
            return
        }
        val requestUserId = userId
        val params = mapOf<String, Any?>("groupIds" to ids)
        client.request("app/group/infos", "POST", params, false, false, null, false) { response, exception ->
            if (exception != null) {
                callback(null, exception)
                return@request
            }
            val list = try {
                ZACAppGroupInfo.parseList(JSONObject(response ?: "").optJSONArray("data")?.toString())
            } catch (e: Exception) {
                callback(null, e)
                return@request
            }
            if (userId == requestUserId) for (id in ids) {
                val apps = list.filter { it.groupId == id }
                groupApps[id] = apps
                storage?.putString(groupCacheKey(id), ZACAppGroupInfo.toJson(apps))
                for (wrapper in groupObservers.values) {
                    if (wrapper.groupId == id) {
                        wrapper.obsever.onAppGroupUpdate(id, apps)
                    }
                }
            }
            callback(list, null)
        }
    }

    fun queryGroupApp(groupId: String, callback: (List<ZACAppGroupInfo>?, Exception?) -> Unit) {
        queryAppGroupInfos(listOf(groupId), callback)
    }

    /** The apps of a group as last loaded, or null when the group was never loaded. */
    fun getGroupApp(groupId: String): List<ZACAppGroupInfo>? = groupApps[groupId]

    fun addGroupAppListener(groupId: String, observer: AppGroupUpdateObserver): String {
        val key = UUID.randomUUID().toString()
        groupObservers[key] = ZACAppGroupUpdateObserverWrapper(groupId, observer)
        return key
    }

    fun removeGroupAppListener(key: String) {
        groupObservers.remove(key)
    }
}
