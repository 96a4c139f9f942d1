package com.brivitro.chat.search.optimize.group.message.list

import com.brivitro.chat.search.optimize.group.data.LiveData
import com.brivitro.chat.search.optimize.group.message.data.MessageInfo
import com.brivitro.framework.zim.network.core.ZIMApiException
import org.json.JSONObject

/** Answer of the server's message search ({"messages":[...],"hasMore":...}): posted to the view model's results. */
internal class SearchMessageCallback(private val vm: SearchMessageListVM) : (String?, ZIMApiException?) -> Unit {

    override fun invoke(response: String?, error: ZIMApiException?) {
        val data = LiveData<List<MessageInfo>>()
        val json = response?.let { runCatching { JSONObject(it) }.getOrNull() }
        if (error != null || json == null) {
            data.error = error ?: ZIMApiException.resultFormatError()
            vm.results.postValue(data)
            return
        }
        val array = json.optJSONArray("messages")
        val list = ArrayList<MessageInfo>()
        for (i in 0 until (array?.length() ?: 0)) {
            val m = array!!.optJSONObject(i) ?: continue
            list.add(MessageInfo().apply {
                msgId = m.optString("msgId")
                msgType = m.optInt("type")
                sendTime = m.optLong("sendTime")
                content = m.optString("content")
                senderId = m.optString("senderId")
                senderName = m.optString("senderName")
                senderAvatar = m.optString("senderAvatar")
            })
        }
        data.data = list
        data.hasMore = json.optBoolean("hasMore")
        vm.results.postValue(data)
    }
}
