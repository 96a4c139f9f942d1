package messaging

import com.brivitro.router.ZRouter
import java.net.URLEncoder

/**
 * Sends message content to chats the user picks: the IM's forward handler is opened with the message (its content
 * JSON and type) and the digest shown in the picker.
 */
object MessageSender {

    fun send(content: String, messageType: Int, digest: String) {
        val messages = org.json.JSONArray().put(org.json.JSONObject().put("content", content).put("messageType", messageType))
        ZRouter.open(
            "https://com.brivitro.im.handler.MessageForwardHandler?forwardType=single&messages=" +
                URLEncoder.encode(messages.toString(), "UTF-8") + "&digest=" + URLEncoder.encode(digest, "UTF-8")
        )
    }
}
