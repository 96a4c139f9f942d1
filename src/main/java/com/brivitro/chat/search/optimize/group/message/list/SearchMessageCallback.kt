/*
 * Parses the message search response with org.json into a flat list of messages and posts it to
 * the view model's results together with hasMore. On any failure an error is posted instead.
 */
package com.brivitro.chat.search.optimize.group.message.list

import com.brivitro.chat.search.optimize.group.data.LiveData
import com.brivitro.chat.search.optimize.group.message.data.MessageInfo
import com.brivitro.framework.zim.network.core.ZIMApiException
import org.json.JSONObject

/** Answer of the server's message search ({"messages":[...],"hasMore":...}): posted to the view model's results. */
internal class SearchMessageCallback(private val vm: SearchMessageListVM) : (String?, ZIMApiException?) -> Unit {

    override fun invoke(response: String?, error: ZIMApiException?) {
        val data = LiveData<List<MessageInfo>>()
        // A body that is not a JSON object becomes null here and is reported as a result-format
        // error. So is a null body that comes without an error.
        val json = response?.let { runCatching { JSONObject(it) }.getOrNull() }
        if (error != null || json == null) {
            data.error = error ?: ZIMApiException.resultFormatError()
            vm.results.postValue(data)
            return
        }
        val array = json.optJSONArray("messages")
        val list = ArrayList<MessageInfo>()
        // A missing messages array gives an empty list, which is still posted as a success.
        // Entries that are not objects are skipped.
        for (i in 0 until (array?.length() ?: 0)) {
            val messageJson = array!!.optJSONObject(i) ?: continue
            list.add(MessageInfo().apply {
                // The opt getters never throw: a missing field becomes an empty string, 0 or
                // false.
                msgId = messageJson.optString("msgId")
                msgType = messageJson.optInt("type")
                sendTime = messageJson.optLong("sendTime")
                content = messageJson.optString("content")
                senderId = messageJson.optString("senderId")
                senderName = messageJson.optString("senderName")
                senderAvatar = messageJson.optString("senderAvatar")
            })
        }
        data.data = list
        data.hasMore = json.optBoolean("hasMore")
        vm.results.postValue(data)
    }
}
