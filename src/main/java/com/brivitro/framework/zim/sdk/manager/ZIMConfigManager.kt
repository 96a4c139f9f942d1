/*
 * Holds the show config fetched from the IM service. onAttach starts one fetch, getShowConfig
 * answers from memory or fetches, and cachedShowConfig never waits. A failed fetch keeps any
 * earlier config, and each getShowConfig call made while no config is held starts its own request.
 */
package com.brivitro.framework.zim.sdk.manager

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK

/**
 * IM 的展示配置（各入口的开关与地址、人数上限、群设置按群类型展示的模块）：登录后向 IM 服务取一次，留在内存里；
 * 页面同步读取时用已取到的（还没取到时为空配置）。
 */
class ZIMConfigManager : BaseManager() {

    companion object {
        /** 取展示配置的服务端路径（IM 服务） */
        const val PATH_SHOW_CONFIG = "config/show"
    }

    @Volatile
    private var showConfig: JSONObject? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fetch(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        showConfig = null
    }

    /** 展示配置：已取到时直接给出，否则向服务端取（失败时给空配置） */
    fun getShowConfig(callback: (JSONObject) -> Unit) {
        // Read once into a local, so the null check and the callback see the same value.
        val config = showConfig
        if (config != null) callback(config) else fetch(callback)
    }

    /** 已取到的展示配置，还没有时为空配置 */
    fun cachedShowConfig(): JSONObject = showConfig ?: JSONObject()

    private fun fetch(callback: ((JSONObject) -> Unit)?) {
        val userId = ZIMSDK.currentUserId
        ZIMNetwork.get(ZIMNetwork.imApiUrl + PATH_SHOW_CONFIG, null, isAbsoluteUrl = true) { result, exception ->
            // 登出或换了用户后晚到的应答作废
            if (!isAttach() || userId != ZIMSDK.currentUserId) return@get
            // An exception, a parse failure or a null parse result leaves config null. The earlier
            // showConfig then stays and is handed on, or an empty object is handed on if there is
            // none.
            val config = if (exception == null) runCatching { JSON.parseObject(result) }.getOrNull() else null
            if (config != null) {
                showConfig = config
            } else {
                ZIMLogger.error("ZIMConfigManager, getShowConfig failure msg=${exception?.msg}")
            }
            callback?.invoke(showConfig ?: JSONObject())
        }
    }
}
