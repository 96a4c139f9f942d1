package messaging

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import com.brivitro.im.message.VoiceMessageContent
import com.brivitro.im.model.RtcServiceMessage

/** Sends messages the app makes itself (not typed by the user) through the IM SDK. */
class ZimMessageSender private constructor() {

    /** The call record content goes as a text message (its title) to the one-to-one chat with the callee. */
    fun sendRtcMessage(content: VoiceMessageContent, title: String, notices: List<RtcServiceMessage>, callback: ZimSendCallback?) {
        val receiveId = content.receiveId
        val body = if (receiveId.isNullOrEmpty()) null
            else ZIMMessageBody.create(0, ChatIdHelper.buildChatId(receiveId, 0), 0, content.receiveName ?: "", false, null, title)
        if (body == null) {
            callback?.onFail?.invoke(ZIMError(message = "no receiver"))
            return
        }
        ZIMSDK.messageManager().sendMessage(body) { entry, e ->
            if (e == null && entry != null) callback?.onSuccess?.invoke(entry.messageId.toString())
            else callback?.onFail?.invoke(ZIMError(e?.code, e?.msg))
        }
    }

    companion object {
        private val instance = ZimMessageSender()

        @JvmStatic
        fun getInstance(): ZimMessageSender = instance
    }
}
