/*
 * Opens the vote-start mini program page for the given chat, with its contact id as groupId and a
 * fixed title and display flags.
 */
package com.brivitro.framework.zim.ui.chat.message

import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.router.ZRouter

internal class StartVoteAction(
    private val entry: ChatInfoEntry
) : () -> Unit {
    override fun invoke() {
        openRoute()
    }

    private fun openRoute() {
        ZRouter.open("https://h5.example/miniapp/voteandrelay/index.html#voteStart?groupId=" + entry.contactId + "&zmini_title=发起投票&zmini_enabled=false&zmini_show_menu=false&_present=true")
    }

}
