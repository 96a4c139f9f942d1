package com.brivitro.framework.zim.sdk.message.content

/**
 * 消息内容的基类：每种消息类型解析成一个子类（见 BeanConvert 的 createMessageContent）。
 * digest 是会话列表与通知里显示的摘要，toJsonString 是存库与发送用的 content 文本。
 */
abstract class MessageContent {

    abstract fun digest(): String

    abstract fun toJsonString(): String

    /** 长按复制的文本；默认与摘要相同。 */
    open fun copyText(): String = digest()
}
