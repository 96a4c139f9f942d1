/*
 * A plain function value that, when invoked, opens a message page through ZRouter, passing the
 * chat ID, chat type and location message ID as query parameters.
 */
package com.brivitro.framework.zim.ui.chat.preview

import com.brivitro.router.ZRouter

internal class OpenMessageAction(
    private val chatID: String,
    private val chatType: Int,
    private val locationMsgId: String
) : () -> Unit {
    override fun invoke() {
        openMessage()
    }

    fun openMessage() {
        ZRouter.open("https://h5.m.example/im/message.htm?chatID=$chatID&chatType=$chatType&locationMsgId=$locationMsgId")
    }
}
