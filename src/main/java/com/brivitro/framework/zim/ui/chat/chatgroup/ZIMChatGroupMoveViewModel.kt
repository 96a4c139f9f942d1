/*
 * Drives the screen for moving one conversation into another group. It turns the SDK's group list
 * into selectable rows, marks which rows may be chosen for that conversation, and submits the
 * move. conversationId and currentChatGroupId must be set before loading, because selection and
 * availability are computed from them. Group-change notices from the message listener rebuild the
 * rows, and the listener is active from init until onCleared.
 */
package com.brivitro.framework.zim.ui.chat.chatgroup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.ReactionRecordEntry
import com.brivitro.framework.zim.sdk.listener.ZIMMessageListener
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.model.ZIMChatGroupInfo
import com.brivitro.framework.zim.ui.base.ZIMUIViewModel
import com.brivitro.framework.zim.ui.model.ZIMChatGroupHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.ZIMLog

class ZIMChatGroupMoveViewModel : ZIMUIViewModel() {

    /**
     * Rows currently shown. moveConversation reads the selected row from here, so
     * loadChatGroupInfos must fill this list before a move.
     */
    private val moveInfos: MutableList<ZIMChatGroupMoveInfo> = mutableListOf()
    var checkedTop = false
    var checkedAll = false
    val errorMessage = MutableLiveData<String>()
    val statusMessage = MutableLiveData<String>()
    val moveInfoList = MutableLiveData<List<ZIMChatGroupMoveInfo>>()
    val moveFinished = MutableLiveData<Boolean>()
    /**
     * Combined id that ChatIdHelper splits into the contact key and chat type when moving.
     */
    var conversationId: String = ""
    var title: String = ""
    var currentChatGroupId: String = ""

    private val messageListener = object : ZIMMessageListener {
        override fun onReceiveMessage(messages: MutableList<MessageInfoEntry>) {
            ZIMLog.d("ZIMMessageListener# onReceiveMessage messages=$messages")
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
        ZIMLog.d("ZIMChatGroupMoveViewModel, handleReceiveChatGroupMessage called systemMessageType=${systemMessageType} extraParams=${info.extraParams}")
        // Reacts to the same group notices as the manage screen, but has no collapse-time
        // handling.
        when (systemMessageType) {
            "chat_group_add", "chat_group_delete", "chat_group_update", "chat_group_sort"
                -> {
                loadChatGroupInfos()
            }
        }
    }

    /**
     * 加载会话分组
     */
    fun loadChatGroupInfos() {
        val groups =  ZIMSDK.im.chatGroupManager.getChatGroups()
        if (groups.isNotEmpty()) {
            moveInfos.clear()
            moveInfos.addAll(buildMoveInfos(groups))
            moveInfoList.postValue(moveInfos)
        } else {
            statusMessage.postValue("加载中...")
            ZIMSDK.im.chatGroupManager.loadChatGroups(
                MoveLoadChatGroupInfosCallback(
                    this
                )
            )
        }
    }

    /**
     * 构造分组移动UI数据
     */
    fun buildMoveInfos(groups: List<ZIMChatGroupInfo>): List<ZIMChatGroupMoveInfo> {
        // May be null when the conversation is not cached. In that case, non-custom groups other
        // than the current one stay disabled, because enabled defaults to false.
        val chatInfo = ZIMSDK.im.chatManager.findChatFirstCache(conversationId)
        val moveInfos = groups.map {
            ZIMChatGroupMoveInfo(
                chatGroupInfo = it,
                selected = it.chatGroupId == currentChatGroupId
            )
        }
        // Example: with custom group A, built-in B as the current group and built-in C, rows A and
        // B are enabled. C is enabled only if its matchRule accepts the cached chat.
        moveInfos.forEach {
            if (it.chatGroupInfo.isCustomChatGroup()) {
                // 如果是自定义分组，任何情况下都不要控制其可用性
                it.enabled = true
            } else if (it.chatGroupInfo.chatGroupId == currentChatGroupId) {
                // 不是自定义分组，则看它是不是属于当前分组，如果是当前分组也可用
                it.enabled = true
            } else if (chatInfo != null) {
                // 过滤出不满足其过滤条件的分组，不可用
                it.enabled = it.chatGroupInfo.matchRule(chatInfo)
            }
        }
        return moveInfos
    }

    /**
     * 新建分组
     */
    fun addChatGroup(name: String) {
        // Same whitespace rule as the manage screen: blank names fail, and an empty name falls
        // back to the default.
        if (name.isNotEmpty() && name.isBlank()) {
            errorMessage.postValue("分组名称不能为空")
            return
        }
        val finalName = name.trim().ifEmpty { "新分组" }
        statusMessage.postValue("新建中...")
        ZIMChatGroupHelper.addChatGroup(
            finalName,
            MoveAddChatGroupCallback(this@ZIMChatGroupMoveViewModel)
        )
    }

    fun moveConversation() {
        val conversationKey = ChatIdHelper.getContactId(conversationId)
        val conversationType = ChatIdHelper.getChatType(conversationId)
        // Takes the first selected row; if none is selected, the target becomes the empty id.
        val selectedChatGroup = moveInfos.find { it.selected }
        val targetChatGroupId = selectedChatGroup?.chatGroupInfo?.chatGroupId ?: ""
        // Example: with nothing selected and a conversation that has no group, "" equals "", so
        // the screen finishes without a request.
        if (targetChatGroupId == currentChatGroupId) {
            // 如果新老分组相同便没必要调用接口了
            moveFinished.postValue(true)
            return
        }
        // A target that no longer exists in the SDK's groups is sent as the empty id instead of
        // its stale id.
        val validChatGroupId = if (ZIMSDK.im.chatGroupManager.isChatGroupExists(targetChatGroupId)) {
            targetChatGroupId
        } else {
            ""
        }
        statusMessage.postValue("移动中...")
        ZIMChatGroupHelper.moveConversation(
            conversationKey,
            conversationType,
            validChatGroupId,
            MoveConversationCallback(this@ZIMChatGroupMoveViewModel)
        )
    }

    override fun onCleared() {
        super.onCleared()
        ZIMSDK.im.messageManager.remove(messageListener)
    }
}
