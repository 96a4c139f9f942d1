/*
 * Mutable settings that the integrator sets on the single instance ZIMSDK.getConfig returns. Group
 * member caching defaults to on, the other two flags default to off, and the base URL defaults to
 * empty. The environment is not stored; it is worked out from ZIMNetwork on every call.
 */
package com.brivitro.framework.zim.sdk

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.sdk.bean.ZIMEnv

/**
 * 接入方给 SDK 的配置：部分接口的服务地址（为空时用 IM 接口地址），群成员是否缓存到数据库，是否过滤单聊，显示名是否优先用昵称。
 */
class ZIMConfig {

    private var baseUrl: String = ""

    private var groupMemberCacheEnabled: Boolean = true

    fun getBaseUrl(): String = baseUrl

    fun setBaseUrl(url: String) {
        baseUrl = url
    }

    fun isGroupMemberCacheEnabled(): Boolean = groupMemberCacheEnabled

    fun setGroupMemberCacheEnabled(enabled: Boolean) {
        groupMemberCacheEnabled = enabled
    }

    /**
     * Read through ZIMSDK.isFilterSingleChat.
     */
    private var filterSingleChat: Boolean = false

    fun isFilterSingleChat(): Boolean = filterSingleChat

    fun setFilterSingleChat(filter: Boolean) {
        filterSingleChat = filter
    }

    /**
     * Read through ZIMSDK.isPriorityNickName.
     */
    private var priorityNickName: Boolean = false

    fun isPriorityNickName(): Boolean = priorityNickName

    fun setPriorityNickName(priority: Boolean) {
        priorityNickName = priority
    }

    /** 所连环境：跟随 IM 接口是否用测试环境。 */
    fun getEnv(): ZIMEnv = if (ZIMNetwork.isTestEnv()) ZIMEnv.ZIMEnvTest else ZIMEnv.ZIMEnvPro
}
