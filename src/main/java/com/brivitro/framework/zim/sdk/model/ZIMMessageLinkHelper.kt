/*
 * Turns plain-text chat messages whose whole text is one document link into document share
 * messages. parseMessageLink is the entry point and filters by the global switch, forwarding, and
 * message type. handleMessageLinkForWord then extracts the first web link with Linkify, checks it
 * against the documents host, and fetches the link's title through getChatDocsLinkInfo. On every
 * path preCallback runs before callback, and parsingMessageLink is true between the two only while
 * a server lookup is pending. A returned title makes createDocShareMessage build a type 25 copy of
 * the message; otherwise the original body is delivered.
 */
package com.brivitro.framework.zim.sdk.model

import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.content.ZIMDocumentContent
import com.brivitro.framework.zim.sdk.message.content.ZIMDocumentContentDesc
import com.brivitro.framework.zim.sdk.message.content.ZIMWordContent
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody

/**
 * 消息中Link解析
 */
object ZIMMessageLinkHelper {

    const val TAG = "ZIMMessageLinkHelper"


    /**
     * Global switch read by parseMessageLink. When it is false, every message passes through
     * unchanged and both callbacks are called immediately.
     */
    var parsingEnabled = true

    /**
     * 将消息转为文档分享消息（类型25），创建失败时返回原消息
     */
    fun createDocShareMessage(
        originalMessage: ZIMMessageBody,
        link: String,
        name: String = ""
    ): ZIMMessageBody {
        // If no body can be created for type 25, the original message is returned, so the caller
        // always gets a body back.
        val body = ZIMMessageBody.createByType(25) ?: return originalMessage
        // Fields are copied from the original first; the type and content set below would be
        // overwritten if this order were reversed.
        body.shallowCopy(originalMessage)
        body.messageInfoEntry.messageType = 25
        val userName = ZIMSDK.getCurrentUser()?.userName ?: ""
        // Example: user name A and name Report give A给你分享了文档「Report」，请点击查看. An empty name drops
        // the brackets, and a missing current user leaves the prefix empty.
        val desc = userName + "给你分享了文档" + (if (name.isNotEmpty()) "「$name」" else "") + "，请点击查看"
        body.messageInfoEntry.content =
            ZIMDocumentContent(link, "share", listOf(ZIMDocumentContentDesc(desc))).toJsonString()
        return body
    }

    /**
     * 从文本中提取第一个符合要求的Url
     *
     * @param text 待匹配文本
     * @param mask 匹配模式（使用[Linkify.WEB_URLS]，使用[Linkify.ALL]）
     *
     * @return 返回Pair
     * 1. 第一个Link
     * 2. 当前Link是否可解析，例如文字："hello http://www.baidu.com","http://www.baidu.com"与text相等
     */
    fun extractFirstLink(text: String, mask: Int = Linkify.WEB_URLS): Pair<String, Boolean> {
        if (text.isEmpty()) return Pair("", false)
        val spanStr = SpannableString.valueOf(text)
        var link = ""
        // addLinks returns true only when it attached at least one URLSpan, so urlSpans[0] exists
        // inside this branch.
        val parsed = Linkify.addLinks(spanStr, mask).apply {
            if (this) {
                val urlSpans = spanStr.getSpans(0, spanStr.length - 1, URLSpan::class.java)
                link = urlSpans[0].url
            }
        }
        return Pair(link, parsed && link.contains(text.trim(), true))
    }


    /**
     * 简介
     * - 获取链接信息
     */
    fun getChatDocsLinkInfo(
        url: String,
        callback: ((String?) -> Unit)? = null
    ) {
        // Sends a GET with the target as the url parameter. The error is dropped, so the callback
        // sees only the data string.
        val apiURL = "${ZIMNetwork.getImApiUrl()}chat/docs/link/info"
        val query = mutableMapOf<String, Any?>()
        query["url"] = url
        ZIMNetwork.request(
            url = apiURL,
            method = "GET",
            params = query,
            callback = { data: String?, _: ZIMApiException? ->
                callback?.invoke(data)
            }
        )
    }

    fun parseMessageLink(
        messageBody: ZIMMessageBody,
        preCallback: (ZIMMessageBody?) -> Unit,
        callback: (ZIMMessageBody?) -> Unit
    ) {
        // Cleared first so that every early return below delivers a body with the flag false.
        messageBody.messageInfoEntry.parsingMessageLink = false
        if (!parsingEnabled) {
            preCallback.invoke(messageBody)
            callback.invoke(messageBody)
            return
        }
        if (messageBody.isForward) {
            preCallback.invoke(messageBody)
            callback.invoke(messageBody)
            return
        }
        val messageType = messageBody.messageInfoEntry.messageType
        // Only message type 0 goes on to link handling; every other type passes through unchanged.
        when (messageType) {
            0 -> {
                handleMessageLinkForWord(
                    messageBody = messageBody,
                    preCallback = preCallback,
                    callback = callback
                )
            }
            else -> {
                preCallback.invoke(messageBody)
                callback.invoke(messageBody)
                return
            }
        }
    }

    fun handleMessageLinkForWord(
        messageBody: ZIMMessageBody,
        preCallback: (ZIMMessageBody?) -> Unit,
        callback: (ZIMMessageBody?) -> Unit
    ) {
        // Content that is not a ZIMWordContent passes through unchanged.
        val messageContent = messageBody.messageInfoEntry.messageContentInfo.content as? ZIMWordContent ?: kotlin.run {
            preCallback.invoke(messageBody)
            callback.invoke(messageBody)
            return
        }
        val (link, parsed) = extractFirstLink(messageContent.content)
        if (link.isEmpty()) {
            preCallback.invoke(messageBody)
            callback.invoke(messageBody)
            return
        }
        val url = link
        val docsUrl = ZIMSDK.getConfig().getDocsUrl()
        // A configured docs URL is matched as a prefix. When it is empty, a built-in host chosen
        // by ZIMNetwork.isTestEnv() is matched over both http and https.
        val ok = if (docsUrl.isEmpty()) {
            if (ZIMNetwork.isTestEnv()) {
                url.startsWith("https://docs-test.example") || url.startsWith("http://docs-test.example")
            } else {
                url.startsWith("https://docs.example") || url.startsWith("http://docs.example")
            }
        } else {
            url.startsWith(docsUrl)
        }
        // Both checks must hold: the link is on the documents host and is the whole message text.
        // Otherwise no request is made.
        if (!(ok && parsed)) {
            preCallback.invoke(messageBody)
            callback.invoke(messageBody)
            return
        }
        // Set before preCallback so the first delivery marks the message as still parsing; the
        // title callback clears it again before the final delivery.
        messageBody.messageInfoEntry.parsingMessageLink = true
        preCallback.invoke(messageBody)
        // A null title delivers the original body. Any other title, even an empty one, becomes the
        // document name in the message built by createDocShareMessage.
        getChatDocsLinkInfo(
            url = url,
            callback = { title ->
                messageBody.messageInfoEntry.parsingMessageLink = false
                callback.invoke(if (title == null) messageBody else createDocShareMessage(messageBody, url, title))
            }
        )
    }
}
