/*
 * Runs a screen for managing conversation groups. It keeps a local copy of the groups and
 * publishes it through LiveData. Add, reorder and collapse-time requests go to the SDK with
 * callbacks built around this view model. Incoming chat-group notices trigger a reload or a
 * collapse-time refresh. Every result reaches the UI via postValue, so these methods may run on
 * any thread.
 */
package com.brivitro.framework.zim.ui.chat.chatgroup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.ReactionRecordEntry
import com.brivitro.framework.zim.sdk.listener.ZIMMessageListener
import com.brivitro.framework.zim.sdk.model.ZIMChatGroupInfo
import com.brivitro.framework.zim.ui.base.ZIMUIViewModel
import com.brivitro.framework.zim.ui.model.ZIMChatGroupHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ZIMLog

class ZIMChatGroupManageViewModel : ZIMUIViewModel() {

    /**
     * Backing list for chatGroupList. Its order is what sortingChatGroup submits, and it is
     * refilled only when the SDK cache is non-empty.
     */
    private val chatGroups: MutableList<ZIMChatGroupInfo> = mutableListOf()
    val errorMessage = MutableLiveData<String>()
    val statusMessage = MutableLiveData<String>()
    val chatGroupList = MutableLiveData<List<ZIMChatGroupInfo>>()
    val collapseTime = MutableLiveData<Long>()
    val finished = MutableLiveData<Boolean>()

    private val messageListener = object : ZIMMessageListener {
        override fun onReceiveMessage(messages: MutableList<MessageInfoEntry>) {
            ZIMLog.d("ZIMMessageListener# onReceiveMessage messages=$messages")
            // Switches to the main dispatcher and handles messages in arrival order. Only this
            // callback does any work; the others are empty.
            viewModelScope.launch(Dispatchers.Main) {
                messages.forEach {
                    handleReceiveChatGroupMessage(it)
                }
            }
        }

        override fun onReceiveMessageStatusChanged(messages: MutableList<MessageInfoEntry>) {

        }

        override fun onReceiveMessageRefreshed(messages: MutableList<MessageInfoEntry>) {

        }

        override fun onReceiveChatRead(conversationKey: String, userList: MutableList<String>) {

        }

        override fun onReceiveReaction(reactionRecordList: MutableList<ReactionRecordEntry>) {

        }

        override fun onReceiveDeleteMessage(messages: MutableList<MessageInfoEntry>) {

        }

        override fun onReceiveRefreshedAllMessage(conversationKey: String, messageType: String) {

        }

        override fun onReceiveCleanMessage(
            messages: MutableList<MessageInfoEntry>,
            conversationKey: String,
            conversationType: String,
        ) {}

    }

    init {
        ZIMSDK.im.messageManager.listener(messageListener)
    }

    fun handleReceiveChatGroupMessage(info: MessageInfoEntry) {
        val systemMessageType = info.silentMessageType
        ZIMLog.d("ZIMChatGroupManageViewModel, handleReceiveChatGroupMessage called systemMessageType=${systemMessageType} extraParams=${info.extraParams}")
        // Any add, delete, update or sort notice reloads the whole list rather than patching it,
        // and other silent types are ignored.
        when (systemMessageType) {
            "chat_group_add", "chat_group_delete", "chat_group_update", "chat_group_sort" -> {
                loadChatGroupInfos()
            }

            "chat_group_time" -> {
                // Reads the value already held by chatGroupManager instead of parsing the message
                // payload.
                collapseTime.postValue(ZIMSDK.im.chatGroupManager.collapseChatTime)
            }
        }
    }

    /**
     * 加载会话分组
     */
    fun loadChatGroupInfos() {
        val groups =  ZIMSDK.im.chatGroupManager.getChatGroups()
        // A non-empty cached list is published at once, while an empty cache starts a remote load
        // whose callback receives this view model.
        if (groups.isNotEmpty()) {
            chatGroups.clear()
            chatGroups.addAll(groups)
            // Posts the backing list itself, so observers hold the same instance that later loads
            // clear and refill.
            chatGroupList.postValue(chatGroups)
        } else {
            statusMessage.postValue("加载中...")
            ZIMSDK.im.chatGroupManager.loadChatGroups(
                LoadChatGroupInfosCallback(
                    this@ZIMChatGroupManageViewModel
                )
            )
        }
    }

    /**
     * 添加分组
     */
    fun addChatGroup(name: String) {
        // Only whitespace-only names are rejected: "  " fails here, "" passes and is replaced by
        // the default name below, and " a " is sent as "a".
        if (name.isNotEmpty() && name.isBlank()) {
            errorMessage.postValue("分组名称不能为空")
            return
        }
        val finalName = name.trim().ifEmpty { "新分组" }
        statusMessage.postValue("新建中...")
        ZIMChatGroupHelper.addChatGroup(
            finalName,
            AddChatGroupCallback(this@ZIMChatGroupManageViewModel)
        )
    }

    /**
     * 提交排序的结果
     */
    fun sortingChatGroup() {
        statusMessage.postValue("保存中...")
        // Group ids in current list order, for example g1, g2, g3 become "g1,g2,g3".
        val ids = chatGroups.joinToString(separator = ",") { it.chatGroupId }
        ZIMChatGroupHelper.sortChatGroup(
            ids,
            SortingChatGroupCallback(this@ZIMChatGroupManageViewModel)
        )
    }

    /**
     * 消息折叠
     */
    fun collapseReadChatTime(time: Long) {
        statusMessage.postValue("修改中...")
        ZIMSDK.im.chatGroupManager.collapseReadChatTime(
            time,
            CollapseReadChatTimeCallback(this@ZIMChatGroupManageViewModel)
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the registration in init so the SDK stops calling a cleared view model.
        ZIMSDK.im.messageManager.remove(messageListener)
    }
}
