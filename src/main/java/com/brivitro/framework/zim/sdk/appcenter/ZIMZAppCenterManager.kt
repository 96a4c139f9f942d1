/*
 * Wires the app-center library to this SDK's thread, bundle and network adapters, forwards the
 * current user id, and serves group app lists together with their custom ordering. A group app
 * lookup first reads the local cache on an IO coroutine from the SDK scope and asks the server
 * only when the cache yields nothing. Custom sort orders are stored as string arrays under a key
 * built from the user id and four scene values. Cache reads, cache writes and the server fetch all
 * build the same key, and a successful server fetch refreshes that cache entry.
 */
package com.brivitro.framework.zim.sdk.appcenter

import android.app.Application

import com.brivitro.framework.appcenter.AppCenterManager
import com.brivitro.framework.appcenter.ZACAppGroupInfo
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.toGsonMap
import com.brivitro.framework.zim.sdk.ZIMSDK

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * AppCenter初始化管理类
 */
object ZIMZAppCenterManager {

    /**
     * 初始化方法
     */
    fun initialize(application: Application) {
        // 初始化设置application对象
        AppCenterManager.setApplication(application)
        // 添加线程池实现
        AppCenterManager.setThreadAdapter(ZIMZACThreadAdapterImpl())
        // 添加Bundle管理类
        AppCenterManager.setBundleManager(LegoJSBundleManager())
        // 添加网络能控类
        AppCenterManager.setNetworkAdapter(ZIMZACNetworkAdapterImpl())
    }

    // ---------------- 当前用户管理方法 start -------------------- //
    /**
     * 设置当前用户属性方法
     */
    fun setCurrentUser(userId: String) {
        // 设置当前用户ID
        AppCenterManager.setUserId(userId)
    }

    /**
     * 清除当前用户属性
     */
    fun clearCurrentUser() {
        // 清除Manager中的缓存信息
        AppCenterManager.clearUser()
    }
    // ---------------- 当前用户管理方法 end -------------------- //

    // ---------------- 群应用管理方法 start -------------------- //

    /**
     * 请求群应用(本地->服务端)
     */
    fun getGroupAppInfo(
        id: String,
        callback: ((
        List<ZACAppGroupInfo>?, Exception?
        ) -> Unit)? = null
    ) {
        // 执行查询本地方法, 如果本地没有群应用则走网络
        queryAppGroupFromCache(id) { res ->
            if (res == null || res.isEmpty())
                // 调用查询网络应用方法
                queryAppGroupFromNetwork(id) { queRes, queException ->
                    // 如果出现异常或结果为空
                    if (queException != null || queRes == null) {
                        // When the server returns no list and no exception, this passes (null,
                        // null), so callers have to handle both being null.
                        callback?.invoke(null, queException)
                        return@queryAppGroupFromNetwork
                    }

                    // 回调处理
                    callback?.invoke(queRes, queException)
                }
            else
                // 本地有数据则直接回调
                callback?.invoke(res, null)
        }
    }

    /**
     * 从本地缓存查询群应用
     */
    private fun queryAppGroupFromCache(
        id: String,
        callback: ((List<ZACAppGroupInfo>?) -> Unit)? = null
    ) {
        // The callback is invoked from this IO coroutine, so getGroupAppInfo can deliver its
        // result on a background thread.
        ZIMSDK.getScope().launch(Dispatchers.IO) {
            // 读取本地缓存的群应用
            val result = AppCenterManager.queryAppGroupInfosFromCache(listOf(id))
            callback?.invoke(result)
        }
    }

    /**
     * 从服务端查询群应用
     */
    private fun queryAppGroupFromNetwork(
        id: String,
        callback: ((List<ZACAppGroupInfo>?, Exception?) -> Unit)? = null
    ) {
        // On the network path, the thread the result arrives on is decided by AppCenterManager,
        // which may differ from the cache path.
        AppCenterManager.queryAppGroupInfos(listOf(id)) { list, exception ->
            callback?.invoke(list, exception)
        }
    }

    /**
     * 获取缓存Key
     */
    private fun buildCacheKey(
        sceneId: String,
        scope: Int,
        sceneType: Int,
        itemType: Int
    ): String {
        // For example, user u1 and group g1 with scope 1, sceneType 1 and itemType 0 give
        // ZIMAppCustomSort_u1_g1_1_1_0; the user id is read at call time and keeps each user's
        // orders apart.
        return "ZIMAppCustomSort_${ZIMSDK.getUserId()}_${sceneId}_${scope}_${sceneType}_${itemType}"
    }

    /**
     * 从缓存加载群应用自定义排序
     */
    private fun getGroupAppCustomSortFromCache(
        sceneId: String,
        scope: Int,
        sceneType: Int,
        itemType: Int,
        callback: ((List<String>?) -> Unit)? = null
    ) {
        ZIMSDK.getScope().launch(Dispatchers.IO) {
            val key = buildCacheKey(sceneId, scope, sceneType, itemType)
            // Reads from the common suite; a missing key yields the null default, which
            // sortAppGroupInfosForGroup treats as an empty order.
            val result = UserDefaultsManager.getStringArrayParameterValue<String>(key, Keys.USER_DEFAULTS_SUITE_NAME_COMMON, null)

            callback?.invoke(result)
        }
    }

    /**
     * 从网络获取群应用自定义排序
     */
    private fun getGroupAppCustomSortFromNetwork(
        sceneId: String,
        scope: Int,
        sceneType: Int,
        itemType: Int,
        callback: ((List<String>?, Exception?) -> Unit)? = null
    ) {
        // The same four values passed to the request also form the cache key, so the server result
        // is stored where getGroupAppCustomSortFromCache will look for it.
        val params = mutableMapOf<String, Any>().apply {
            put("sceneId", sceneId)
            put("scope", scope)
            put("sceneType", sceneType)
            put("itemType", itemType)
        }
        
        ZIMNetwork.request(
            pathOrUrl = "${ZIMNetwork.getImApiUrl()}app/custom/sort",
            method = ZIMNetwork.METHOD_GET,
            body = params,
            isAbsoluteUrl = true,
            isJSONRequestBody = true
        ) { text, exception ->
            val res = text.toGsonMap()
            // A transport error, an empty or unparsable response, or a missing data field all end
            // here without touching the cache.
            if (exception != null || res.isNullOrEmpty() || res["data"] == null) {
                callback?.invoke(null, exception)
                return@request
            }

            // 解析 data 中的 orderedAppIds 数组
            val data = res["data"] as? Map<*, *>
            val orderedAppIds = data?.get("orderedAppIds") as? List<*>
            // Non-null entries are converted with toString, so numeric ids become strings; null
            // entries are dropped.
            val result = orderedAppIds?.mapNotNull { it?.toString() }

            // This is reached when data is not an object or has no orderedAppIds list; exception
            // is null at this point, so the caller receives (null, null).
            if (result == null) {
                callback?.invoke(null, exception)
                return@request
            }

            // 更新本地缓存
            val key = buildCacheKey(sceneId, scope, sceneType, itemType)
            // An empty list from the server is still written, replacing any order cached earlier.
            UserDefaultsManager.setStringArrayValue(key, result, Keys.USER_DEFAULTS_SUITE_NAME_COMMON)

            callback?.invoke(result, exception)
        }
    }

    /**
     * 排序群应用信息
     * @param appGroupInfos 应用信息列表
     * @param sortIds 排序ID列表
     * @return 排序后的应用信息列表（不修改原列表）
     */
    fun sortAppGroupsByIds(
        appGroupInfos: List<ZACAppGroupInfo>,
        sortIds: List<String>
    ): List<ZACAppGroupInfo> {
        // 如果排序ID列表为空，返回原列表的副本
        if (sortIds.isEmpty()) {
            // A copy is returned so the caller can change the result without affecting the input
            // list.
            return appGroupInfos.toMutableList()
        }

        // 按 sortIds 的顺序找到对应的 ZACAppGroupInfo
        val orderedApps = sortIds.mapNotNull { sortId ->
            appGroupInfos.find { it.id == sortId }
        }.toMutableList()

        // 找到不在 sortIds 中的应用
        val remainingApps = appGroupInfos.filter { it !in orderedApps }

        // 将剩余的应用添加到 orderedApps 末尾
        if (remainingApps.isNotEmpty()) {
            // Apps whose ids are not listed keep their original relative order at the end: for
            // apps A, B, C and sortIds C, X, A the result is C, A, B, and X is skipped because no
            // app matches it.
            orderedApps.addAll(remainingApps)
        }

        return orderedApps
    }

    /**
     * 排序群应用信息（按 group 查询）
     */
    fun sortAppGroupInfosForGroup(
        groupId: String,
        appGroupInfos: List<ZACAppGroupInfo>,
        callback: ((List<ZACAppGroupInfo>) -> Unit)? = null
    ) {
        // 从缓存加载排序ID列表
        getGroupAppCustomSortFromCache(
            sceneId = groupId,
            scope = 1,
            sceneType = 1,
            itemType = 0
        ) { sortIds ->
            // 执行排序
            val orderedApps = sortAppGroupsByIds(appGroupInfos, sortIds ?: emptyList())

            // Only the cached order is used here, because this method never calls
            // getGroupAppCustomSortFromNetwork; the callback runs on the IO coroutine.
            callback?.invoke(orderedApps)
        }
    }

    /**
     * 更新群应用自定义排序到缓存
     */
    fun updateGroupAppCustomSortToCache(
        sceneId: String,
        scope: Int,
        sceneType: Int,
        itemType: Int,
        list: List<String>
    ) {
        // The write runs asynchronously on the IO dispatcher, so a read issued right after this
        // call may still see the old order.
        ZIMSDK.getScope().launch(Dispatchers.IO) {
            // 获取缓存Key
            val key = buildCacheKey(sceneId, scope, sceneType, itemType)
            // 保存APP的顺序列表
            UserDefaultsManager.setStringArrayValue(
                key,
                list,
                Keys.USER_DEFAULTS_SUITE_NAME_COMMON
            )
        }
    }

    // ---------------- 群应用管理方法 end -------------------- //
}
