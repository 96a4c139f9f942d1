/*
 * Keeps an in-memory list of app badges and tells registered observers when a badge's value or
 * type changes. The list is filled first from a per-user cache on a background executor, then
 * replaced by a network POST response. start() resets networkLoaded, runs both loads and registers
 * a listener that triggers a network query on every event. badgeLock guards the list swap and the
 * networkLoaded flag together, so a cache read that finishes late cannot overwrite network data.
 * Observers are stored under a random UUID and matched to a badge by appId or bizId.
 */
package com.brivitro.framework.appcenter

import eventbus.EventBus2
import eventbus.EventListener
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import json.JsonParser
import org.json.JSONObject

/**
 *  角标模块提供接口
 */
class ZACAppBadgeManager {

    // 角标更新数据观察者
    var observers: ConcurrentHashMap<String, ZACAppBadgeUpdateObserverWrapper> = ConcurrentHashMap()

    // 角标信息
    private var badges: CopyOnWriteArrayList<ZACAppBadgeInfo> = CopyOnWriteArrayList()

    /**
     * Only writers take this lock; getBadgeInfo and findBadgesByBizId iterate the
     * CopyOnWriteArrayList snapshot without it.
     */
    private val badgeLock = Any()

    // 网络角标数据已加载后，不再使用缓存数据覆盖
    private var networkLoaded = false

    /**
     * The event arguments are ignored: any delivered event causes a full network refresh.
     */
    private val eventListener = EventListener { _, _, _ ->
        // 更新角标信息
        refresh()
    }

    /**
     * 增加角标模块观察者:
     *  当角标模块有新消息的时候，通知到观察者
     */
    fun addObserver(id: String, obsever: BadgeObserver): String {
        // A new UUID on every call means that adding the same observer twice creates two entries
        // and two callbacks per change.
        val identifier: String = UUID.randomUUID().toString()
        observers[identifier] = ZACAppBadgeUpdateObserverWrapper(id, obsever)
        return identifier
    }

    /**
     * 角标信息发生了变化
     * @param appBadgeInfo，收到角标变化信息
     */
    private fun notifyBadgeChanged(oldAppBadgeInfo: ZACAppBadgeInfo?, appBadgeInfo: ZACAppBadgeInfo) {
        if (observers.isEmpty()) {
            return
        }
        // A change is reported only when badge or type differs. For example, an old entry with
        // badge 3 and type X against a new one with 3 and X sends nothing, while a new badge of 4
        // is reported.
        if (oldAppBadgeInfo != null && oldAppBadgeInfo.badge == appBadgeInfo.badge && oldAppBadgeInfo.type == appBadgeInfo.type) {
            //如果角标关键信息都没有变换，则直接返回
            return
        }
        //oldAppBadgeInfo为空时，appBadgeInfo必为新增角标项
        for ((key, value) in observers) {
            // One observer id is checked against both appId and bizId, so either value can target
            // it.
            if (value.id == appBadgeInfo.appId || value.id == appBadgeInfo.bizId) {
                try {
                    value.obsever.onBadgeUpdate(appBadgeInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 角标信息刷新，批量通知观察者
     */
    private fun notifyBadgesUpdated(oldAppBadgeInfos: List<ZACAppBadgeInfo>?, newAppBadgeInfos: List<ZACAppBadgeInfo>) {
        // Only new entries are walked, so badges missing from the new list produce no callback.
        if (newAppBadgeInfos.isEmpty()) {
            return
        }
        var oldAppBadgeInfo: ZACAppBadgeInfo?
        for (newAppBage in newAppBadgeInfos) {
            oldAppBadgeInfo = null
            if (oldAppBadgeInfos != null) {
                for (badge in oldAppBadgeInfos) {
                    // Old and new entries are paired by appKey, and the first match wins.
                    if (badge.appKey == newAppBage.appKey) {
                        oldAppBadgeInfo = badge
                        break
                    }
                }
            }
            notifyBadgeChanged(oldAppBadgeInfo, newAppBage)
        }
    }

    /**
     * 异步读取缓存的角标数据
     */
    fun loadBadgesFromStorage() {
        AppCenterManager.getExecutor()?.execute {
            // A missing storage or key yields an empty string for parseList.
            val jsonStr = AppCenterManager.getStorage()?.getString(cacheKey, "") ?: ""
            val list: List<ZACAppBadgeInfo> = ZACAppBadgeInfo.parseList(jsonStr)
            synchronized(badgeLock) {
                // If the network result already arrived, the cached list is stale and is dropped.
                if (!networkLoaded) {
                    badges.clear()
                    badges.addAll(list)
                }
            }
        }
    }

    /**
     * After this call the listener is gone, so start() must be called again to reload and
     * re-register.
     */
    fun release() {
        badges.clear()
        observers.clear()
        EventBus2.unregister(eventListener)
    }

    fun start() {
        // The reset lets this start's cache read fill the list until the network answers.
        synchronized(badgeLock) {
            networkLoaded = false
        }
        loadBadgesFromStorage()
        queryAppBadgeFromNetwork()

        // 注册事件监听
        EventBus2.register(1041, listener = eventListener)
    }

    /**
     * 获取网络数据刷新角标显示
     */
    fun refresh() {
        queryAppBadgeFromNetwork()
    }

    /**
     * 根据appId或者bizId来获取角标信息
     */
    fun getBadgeInfo(id: String): ZACAppBadgeInfo? {
        // An empty id returns null instead of matching badges whose appId or bizId is empty.
        if (id.isEmpty()) {
            return null
        }
        for (badge in badges) {
            // This returns the first match in list order.
            if (badge.appId == id || badge.bizId == id) {
                return badge
            }
        }
        return null
    }

    /**
     * 根据正则关键字匹配bizId来获取角标信息列表
     */
    fun findBadgesByBizId(regularKey: String): List<ZACAppBadgeInfo> {
        if (regularKey.isEmpty()) {
            return emptyList()
        }
        val matchBadges: MutableList<ZACAppBadgeInfo> = mutableListOf()
        for (badge in badges) {
            // regularKey is a regex fragment wrapped in .*, so the full match acts as "contains".
            // For example, "mail" matches bizId "app.mail.inbox".
            if (Pattern.compile(".*$regularKey.*").matcher(badge.bizId ?: "").matches()) {
                // 判断bizId是否包含regularKey
                matchBadges.add(badge)
            }
        }
        return matchBadges
    }

    /**
     * 请求角标
     */
    private fun queryAppBadgeFromNetwork() {
        // If the manager is not ready, no request is sent and the current badges stay as they are.
        if (!AppCenterManager.isReady()) {
            return
        }
        AppCenterManager.getHttpClient()?.apply {
            request("appBadge/getBadge", "POST", null, false, false, null, false) { response, exception ->
                    // On a failed request, the current badges and cache stay unchanged.
                    if (exception != null) {
                        return@request
                    }
                    try {
                        val jsonObject = parseJsonObject(response)
                        // An unparseable body returns early. getJSONArray throws if "data" is
                        // absent or not an array, and the catch below handles that.
                        val array = jsonObject?.getJSONArray("data") ?: return@request
                        val list = ZACAppBadgeInfo.parseList(array.toString())
                        synchronized(badgeLock) {
                            // Diffing against the current list before it is cleared lets each
                            // callback see the previous state. Observers run while the lock is
                            // held.
                            notifyBadgesUpdated(badges, list)
                            badges.clear()
                            badges.addAll(list)
                            // Once this is set, a cache load from the same start no longer
                            // replaces the list.
                            networkLoaded = true
                        }

                        // 保存角标数据
                        saveBadgesToStorage()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
            }
        }
    }

    /**
     * 移除角标观察者
     */
    fun removeObserver(obsever: BadgeObserver) {
        // This removes every entry holding an equal observer, which covers duplicates from
        // repeated addObserver calls.
        val iterator = observers.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.obsever == obsever) {
                iterator.remove()
            }
        }
    }


    /**
     * 移除角标观察者
     */
    fun removeObserverByKey(key: String) {
        // The key is the identifier returned by addObserver.
        observers.remove(key)
    }

    /**
     * 获取JSONObject
     * @param json
     * @return
     */
    private fun parseJsonObject(json: String?): JSONObject? {
        // Null or empty input returns null, and malformed JSON is logged and also returns null.
        if (json.isNullOrEmpty()) {
            return null
        }
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * 异步保存角标数据
     */
    private fun saveBadgesToStorage() {
        AppCenterManager.getExecutor()?.execute {
            // The task writes whatever the list holds when it runs, and skips the write if toJson
            // returns null.
            val badgeJson = JsonParser.toJson(badges)
            if (badgeJson != null) {
                AppCenterManager.getStorage()?.putString(cacheKey, badgeJson)
            }
        }
    }

    companion object {
        /**
         * 获取角标缓存key
         */
        val cacheKey: String
            get() = "ZACAppBadgeInfos_" + (AppCenterManager.getUserId() ?: "")

    }

}
