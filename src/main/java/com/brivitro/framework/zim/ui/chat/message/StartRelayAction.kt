/*
 * Opens the relay-start mini program page for the given chat, passing its contact id as groupId
 * along with a fixed title and display flags.
 */
package com.brivitro.framework.zim.ui.chat.message

import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.router.ZRouter

internal class StartRelayAction(
    private val entry: ChatInfoEntry
) : () -> Unit {
    override fun invoke() {
        openRoute()
    }

    private fun openRoute() {
        ZRouter.open("https://h5.example/miniapp/voteandrelay/index.html#relayStart?groupId=" + entry.contactId + "&zmini_title=发起接龙&zmini_enabled=false&zmini_show_menu=false&_present=true")
    }

}
