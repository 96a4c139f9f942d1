/*
 * Keeps a per-user chat group configuration cached in memory and persisted as JSON, and keeps it
 * in step with the server. Each server-backed method calls ZIMChatGroupModel first and changes the
 * cached config only when no exception comes back, then writes the whole config back to storage.
 * Getters read from the cached config, and some fall back to defaults when none is loaded. All
 * access to the cached reference goes through getConfigInfo and saveConfigInfo under one lock.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.model.ZIMChatGroupConfigInfo
import com.brivitro.framework.zim.sdk.model.ZIMChatGroupInfo
import com.brivitro.framework.zim.sdk.model.ZIMChatGroupModel

class ZIMChatGroupManager : BaseManager() {

    private var conversationTime: Long = 0
    private var enableChatGroup: Boolean = false
    private var outMessage: Boolean = false

    private var configInfo: ZIMChatGroupConfigInfo? = null

    fun getConversationTime(): Long {
        return getConfigInfo()?.conversationTime ?: 0
    }

    fun getOutMessage(): Boolean {
        return getConfigInfo()?.outMessage ?: false
    }

    fun getEnableChatGroup(): Boolean {
        return getConfigInfo()?.enableChatGroup ?: false
    }

    /**
     * With no config loaded, this returns a new mutable copy of the preferential groups, so adding
     * to that list is not stored anywhere.
     */
    fun getChatGroups(): MutableList<ZIMChatGroupInfo> {
        return getConfigInfo()?.chatGroups
            ?: ZIMChatGroupConfigInfo.getPreferentialChatGroups().toMutableList()
    }

    fun getConversationTimeLabel(): String {
        // The value is in minutes and only these five values get a label. For example, 240 gives
        // "4小时", and any other value, such as 60, gives an empty string.
        return when (getConversationTime()) {
            0L -> {
                "立刻"
            }
            30L -> {
                "30分钟"
            }
            240L -> {
                "4小时"
            }
            480L -> {
                "8小时"
            }
            720L -> {
                "12小时"
            }
            else -> {
                ""
            }
        }
    }

    fun getChatGroupInfo(callback: ((ZIMChatGroupConfigInfo?, ZIMApiException?) -> Unit)? = null) {
        // The callback runs on success and on failure alike. Local state changes only on success.
        ZIMChatGroupModel.getChatGroupInfo { data, exception ->
            if (exception == null) {
                // If the server returns null data, this clears the cache without writing to
                // storage. The setters below then reload the config from the stored JSON.
                saveConfigInfo(data)

                setEnableChatGroup(data?.enableChatGroup == true)
                setConversationTime(data?.conversationTime ?: 0)
                setOutMessage(data?.outMessage == true)
            }
            callback?.invoke(data, exception)
        }
    }

    fun collapseReadChatTime(curTime: Long, callback: (Long?, ZIMApiException?) -> Unit) {
        ZIMChatGroupModel.collapseReadChatTime(curTime) { data, exception ->
            if (exception == null && data != null) {
                saveConfigInfo(data)

                setEnableChatGroup(data.enableChatGroup)
                setConversationTime(data.conversationTime)
                setOutMessage(data.outMessage)
            }
            // The callback gets back the curTime that was passed in, not the server data.
            callback.invoke(curTime, exception)
        }
    }

    // True while fewer than the configured minutes have passed since [time].
    fun isConversationTimeExpired(time: Long): Boolean {
        // Minutes are turned into milliseconds. For example, with 30 minutes the limit is
        // 1,800,000 ms, so a time 10 minutes ago (600,000 ms) gives true. With 0, a past time
        // never gives true.
        return System.currentTimeMillis() - time < getConversationTime() * 60 * 1000
    }

    fun isCustomChatGroup(chatGroupId: String): Boolean {
        return getConfigInfo()?.isCustomChatGroup(chatGroupId) ?: false
    }

    fun setChatGroupStatus(status: Boolean, callback: ((ZIMApiException?) -> Unit)? = null) {
        ZIMChatGroupModel.setChatGroupStatus(status) { exception ->
            if (exception == null) {
                setEnableChatGroup(status)
            }
            callback?.invoke(exception)
        }
    }

    /**
     * Each of these setters changes the cached config and then persists it. If no config is
     * loaded, nothing is written.
     */
    fun setConversationTime(value: Long) {
        conversationTime = value
        getConfigInfo()?.conversationTime = value
        saveCurrentConfig()
    }

    fun setEnableChatGroup(value: Boolean) {
        enableChatGroup = value
        getConfigInfo()?.enableChatGroup = value
        saveCurrentConfig()
    }

    fun setOutMessage(value: Boolean) {
        outMessage = value
        getConfigInfo()?.outMessage = value
        saveCurrentConfig()
    }

    fun sortingChatGroup(chatGroupIds: String, callback: ((ZIMApiException?) -> Unit)) {
        ZIMChatGroupModel.sortingChatGroup(chatGroupIds) { exception ->
            if (exception == null) {
                getConfigInfo()?.sortingChatGroup(chatGroupIds)

                saveCurrentConfig()
            }
            callback(exception)
        }
    }

    fun addConversations(conversationId: String, type: Int, chatGroupId: String, callback: ((ZIMApiException?) -> Unit)? = null) {
        ZIMChatGroupModel.addConversations(conversationId, type, chatGroupId) { data, exception ->
            if (exception == null) {
                data?.let { getConfigInfo()?.addChatGroup(it) }
                // The config is persisted even when the server returns no group.
                saveCurrentConfig()
            }
            callback?.invoke(exception)
        }
    }

    /**
     * This changes only local state and does not call the server. The same holds for
     * applyChatGroupOrder, updateChatGroup and addChatGroupInfo.
     */
    fun removeChatGroup(chatGroupId: String) {
        getConfigInfo()?.removeChatGroup(chatGroupId)
        saveCurrentConfig()
    }

    fun applyChatGroupOrder(chatGroupIds: String) {
        getConfigInfo()?.sortingChatGroup(chatGroupIds)
        saveCurrentConfig()
    }

    fun addChatGroup(chatGroupName: String, callback: ((ZIMChatGroupInfo?, ZIMApiException?) -> Unit)) {
        ZIMChatGroupModel.addChatGroup(chatGroupName) { data, exception ->
            if (exception == null && data != null ) {
                getConfigInfo()?.addChatGroup(data)

                saveCurrentConfig()
            }
            callback(data, exception)
        }
    }

    fun deleteChatGroup(chatGroupId: String, callback: ((ZIMApiException?) -> Unit)) {
        ZIMChatGroupModel.deleteChatGroup(chatGroupId) { exception ->
            if (exception == null ) {
                getConfigInfo()?.removeChatGroup(chatGroupId)

                saveCurrentConfig()
            }
            callback(exception)
        }
    }

    fun updateChatGroup(chatGroupId: String, chatGroupName: String) {
        getConfigInfo()?.updateChatGroup(chatGroupId, chatGroupName)
        saveCurrentConfig()
    }

    fun outMessage(status: Boolean, callback: ((ZIMApiException?) -> Unit)) {
        ZIMChatGroupModel.outMessage(status) { exception ->
            if (exception == null) {
                setOutMessage(status)
            }
            callback(exception)
        }
    }

    fun renameChatGroup(chatGroupId: String, chatGroupName: String, callback: ((ZIMApiException?) -> Unit)) {
        ZIMChatGroupModel.renameChatGroup(chatGroupId, chatGroupName) { exception ->
            if (exception == null ) {
                getConfigInfo()?.updateChatGroup(chatGroupId, chatGroupName)

                saveCurrentConfig()
            }
            callback(exception)
        }
    }

    fun addChatGroupInfo(chatGroupInfo: ZIMChatGroupInfo) {
        getConfigInfo()?.addChatGroup(chatGroupInfo)
        saveCurrentConfig()
    }

    fun findChatGroup(chatGroupId: String): ZIMChatGroupInfo? {
        // A lookup against the fallback list happens when no config is loaded.
        return getChatGroups().firstOrNull { it.chatGroupId == chatGroupId }
    }

    fun fixedConversation(contactId: String, type: Int, fixed: Boolean, callback: ((ZIMApiException?) -> Unit)? = null) {
        // This changes no local chat group state and only passes the server result to the
        // callback.
        ZIMChatGroupModel.fixedConversation(contactId, type, fixed) { exception ->
            callback?.invoke(exception)
        }
    }

    /**
     * This guards every read and write of the configInfo reference. Objects returned by
     * getConfigInfo are changed by callers outside the lock.
     */
    private val lock = Any()

    // Lazily loads the config stored for the current user.
    private fun getConfigInfo(): ZIMChatGroupConfigInfo? {
        var value: ZIMChatGroupConfigInfo?
        synchronized(lock) {
            if (configInfo === null) {
                // The storage key includes the user id, so each user has a separate stored config.
                val value = ZIMSDK.getStorage().getString("ZIMChatGroupConfigInfoKey_${ZIMSDK.getUserId()}", "")
                // If parsing yields null, configInfo stays null and every later call reads storage
                // again.
                configInfo = ZIMChatGroupConfigInfo.fromJson(value)
            }
            // The reference is copied inside the lock so that the returned value is the one this
            // call saw.
            value = configInfo
        }
        return value
    }

    private fun saveConfigInfo(value: ZIMChatGroupConfigInfo?) {
        synchronized(lock) {
            configInfo = value
            // A null value only drops the cached reference. Any previously stored JSON is kept.
            if (configInfo != null) {
                ZIMSDK.getStorage().putString("ZIMChatGroupConfigInfoKey_${ZIMSDK.getUserId()}", configInfo!!.toJsonString())
            }
        }
    }

    private fun saveCurrentConfig() {
        // Reading the config first makes sure it is loaded before it is written back. With no
        // config, this does nothing.
        saveConfigInfo(getConfigInfo())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the in-memory cache is cleared, so the next access reloads from storage for
        // whichever user id is current then.
        saveConfigInfo(null)
    }
}
