/*
 * Bridges call-related traffic between the app and the messaging SDK along three separate paths.
 * Incoming RTC push data is fanned out inside runTask to the listeners collected in rtcListeners
 * through addOnReceiveRtcMessageListener. Outgoing call records are built as a VoiceMessageContent
 * plus one RtcServiceMessage and handed to ZimMessageSender, with a VoiceSendCallback that logs
 * the outcome and forwards it. History queries turn a JSON parameter object into queryMessageLog
 * arguments, then filter the returned rows before calling back with a JSONArray.
 */
package com.brivitro.chat

import callback.MessagesCallback
import callback.RtcMessageListener
import callback.VoiceCallCallback
import com.brivitro.base.utils.CommonUtils
import com.brivitro.framework.data.RtcPushData
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.runTask
import com.brivitro.im.enums.MessageStatus
import com.brivitro.im.enums.VoiceStatusType
import com.brivitro.im.enums.VoiceType
import com.brivitro.im.message.VoiceMessageContent
import com.brivitro.im.model.RtcServiceMessage
import com.brivitro.zbox.sso.sdk.SSOSdk
import util.JsonConverter
import logging.Logger2
import messaging.Progress
import messaging.ZIMError
import messaging.ZimMessageSender
import messaging.ZimSendCallback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import json.JsonObjectParser
import java.util.Locale

object TransitionPeriodManager {

    // 接收消息音视频监听
    private val rtcListeners = mutableListOf<RtcMessageListener>()
    fun addOnReceiveRtcMessageListener(listener: RtcMessageListener?) {
        if (listener == null) return
        rtcListeners.add(listener)
    }

    /**
     * The data is passed on unchanged, null included, and listeners are called one after another
     * in registration order.
     */
    fun onReceiveRtcMessage(data: RtcPushData?) {
        // 分发给已注册的音视频消息监听
        runTask {
            rtcListeners.forEach { it.onReceiveRtcMessage(data) }
        }
    }

    /**
     * Adapts the sender's ZimSendCallback to the caller's VoiceCallCallback; type appears only in
     * the success log, and a null callback still gets the logging.
     */
    class VoiceSendCallback(
        private val type: VoiceType?,
        private val callback: VoiceCallCallback?
    ) : ZimSendCallback {

        /**
         * This getter always returns the lambda that logs and tells the caller's callback, so a
         * value assigned from outside is stored but never read back. onFail below works the same way.
         */
        override var onSuccess: ((String) -> Unit)? = null
            get() = {
                Logger2.info("TransitionPeriodManager", "send voice message success, voice type: $type")
                callback?.onSuccess()
            }
        override var onFail: ((ZIMError) -> Unit)? = null
            get() = {
                Logger2.info("TransitionPeriodManager", "send voice message failure: ${it.message}")
                callback?.onFailure(it.code, it.message)
            }
        /**
         * Progress is never forwarded to the caller; this stays null unless it is set from
         * outside.
         */
        override var onProgress: ((Progress) -> Unit)? = null

    }

    /*
    * 发送音视频通话记录消息
    * */
    fun sendVoiceMessage(
        receiveId: String?,
        receiveName: String?,
        duration: Long,
        voiceType: VoiceType?,
        statusType: VoiceStatusType,
        callback: VoiceCallCallback?
    ) {
        // The send is dropped entirely, with no callback, when CommonUtils.isRepeatedWithin
        // returns true for this duration and a 500 interval.
        if (CommonUtils.isRepeatedWithin(duration.toInt(), 500L)) return
        // Sender id and name are null when getUserEntry returns null.
        val selfUserEntry = SSOSdk.getInstance().getUserEntry()
        val content = VoiceMessageContent()
        content.duration = duration
        content.senderId = selfUserEntry?.userId
        content.senderName = selfUserEntry?.fullName
        content.receiveId = receiveId
        content.receiveName = receiveName
        content.voiceType = voiceType
        content.statusType = statusType
        val title = "最近通话：${content.receiveName}"
        var phone: String? = ""
        // ANSWER gives the recent-call label and HANGUP, TIMEOUT and RESUME give the missed-call
        // label, both naming the sender, while the title above names the receiver; any other
        // status leaves the text empty.
        when (statusType) {
            VoiceStatusType.ANSWER -> {
                phone = "最近通话：${content.senderName}"
            }
            VoiceStatusType.HANGUP, VoiceStatusType.TIMEOUT, VoiceStatusType.RESUME -> {
                phone = "未接来电：${content.senderName}"
            }
            else -> {}
        }
        // The flag is true for every status except ANSWER, so a TIMEOUT record sends true and an
        // answered call sends false.
        val rtcServiceMessage = RtcServiceMessage(
            content.receiveId,
            statusType != VoiceStatusType.ANSWER,
            phone,
            "https://portal.example/metting/index.html",
        )
        ZimMessageSender.getInstance().sendRtcMessage(
            content,
            title,
            listOf(rtcServiceMessage),
            VoiceSendCallback(voiceType, callback)
        )
    }

    /**
     * 根据条件获取原始消息记录
     * @param params 查询条件
     * @param callBack 结果回调
     */
    fun getOriMessagesWithParams(params: JSONObject, callBack: MessagesCallback?) {
        // Each absent key keeps its default: no chat filter, 50 per page, ids and dates of 0, and
        // empty type and sender lists.
        var keywords = ""
        var chatId: String? = null
        var pageSize = 50
        var minId = 0
        var maxId = 0
        val msgTypes: MutableList<Int> = mutableListOf()
        var senders: MutableList<String> = mutableListOf()
        var beginDate = 0L
        var endDate = 0L

        try {
            // keywords is read first and with no has check, so when it is missing getString throws
            // and every later key keeps its default even if it is present.
            keywords = params.getString("keywords")
            if (params.has("chatId")) {
                chatId = params.getString("chatId")
            }
            if (params.has("pageSize")) {
                pageSize = params.getInt("pageSize")
            }
            if (params.has("sinceId")) {
                minId = params.getInt("sinceId")
            }
            if (params.has("maxId")) {
                maxId = params.getInt("maxId")
            }
            if (params.has("messageTypes")) {
                val jsonArray = params.getJSONArray("messageTypes")
                for (index in 0 until jsonArray.length()) {
                    msgTypes.add(jsonArray.getInt(index))
                }
            }

            if (params.has("begin_date")) {
                // Dates are read as doubles and truncated toward zero, so 12.9 becomes 12.
                beginDate = params.getDouble("begin_date").toLong()
            }
            if (params.has("end_date")) {
                endDate = params.getDouble("end_date").toLong()
            }

            if (params.has("senders")) {
                val sendersArray = JsonConverter.convert(params["senders"], ArrayList::class.java)
                for (index in sendersArray.indices) {
                    senders.add(sendersArray[index].toString())
                }
            }

        } catch (exception: JSONException) {
            exception.printStackTrace()
        }

        // The query takes a list of ids, which holds the single chatId when one is given and stays
        // empty otherwise.
        val ids = arrayListOf<String>()
        if (chatId != null) {
            ids.add(chatId)
        }

        ZIMSDK.messageManager().queryMessageLog(
            ids, keywords, pageSize, minId.toLong(), maxId.toLong(), msgTypes, senders,
            beginDate, endDate
        ) { data ->
            val sendMessage = JSONArray()
            // Each returned row is parsed and then kept or dropped on its own; the callback gets
            // the array even when no row is kept.
            data.forEach { message ->
                val jsonMsg =
                    JsonObjectParser.parse(message)
                var messageType = -1
                var content: String? = null
                var status = 0
                try {
                    messageType = jsonMsg.getInt("msgType")
                    content = jsonMsg.getString("content")
                    status = jsonMsg.getInt("status")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Only rows whose status is Unread, Read or SendSucceed pass; a row whose status
                // could not be read keeps 0 and passes only if one of these values is 0.
                val okStatus  = setOf(
                    MessageStatus.Unread.value,
                    MessageStatus.Read.value,
                    MessageStatus.SendSucceed.value
                )
                if (!okStatus.contains(status)) return@forEach

                // Type 0 rows are kept with no keyword check, type 11 rows only when the keyword
                // matches, and every other type is dropped.
                when (messageType) {
                    0 -> {
                        sendMessage.put(jsonMsg)
                    }
                    11 -> {
                        // Any exception in this branch, such as a missing list, text or content
                        // field, drops only this row.
                        try {
                            // Type 11 content is JSON whose list items' text fields are joined, so
                            // items with text "Hel" and "lo" give "Hello".
                            val jsonBasic = JsonObjectParser.parse(content)
                            val list = jsonBasic.getJSONArray("list")
                            var ret = ""
                            for (index in 0 until list.length()) {
                                val listItem = list.getJSONObject(index)
                                ret += listItem.getString("text")
                            }
                            val replyData = jsonBasic.optJSONObject("replyData")
                            // Without replyData the reply text is empty; when the replied message
                            // is itself type 11 its content is flattened the same way, and
                            // otherwise its raw content is searched.
                            var replayText = replyData?.getString("content") ?: ""
                            val msgType = replyData?.getInt("msgType") ?: -1
                            if (msgType == 11) {
                                val replyJson = JsonObjectParser.parse(replayText)
                                val replyList = replyJson.getJSONArray("list")
                                var replyResult = ""
                                for (index in 0 until replyList.length()) {
                                    val replyItem = replyList.getJSONObject(index)
                                    replyResult += replyItem.getString("text")
                                }
                                replayText = replyResult
                            }
                            // 在正文和被回复内容中查找关键字（不区分大小写）
                            if (ret.lowercase(Locale.getDefault()).contains(keywords.lowercase(Locale.getDefault())) || replayText.lowercase(
                                    Locale.getDefault()
                                ).contains(keywords.lowercase(Locale.getDefault()))
                            ) {
                                // An empty keyword matches any text, so with keywords "" every
                                // readable type 11 row is kept; the keyword "ELL" matches "Hello".
                                sendMessage.put(jsonMsg)
                            }
                        } catch (e: Exception) {
                        }
                    }
                    else -> {}
                }
            }
            callBack?.onResult(sendMessage)
        }
    }


}
