/*
 * Binds search results, one ChatMessage per row, into a list item that shows the chat's avatar, a
 * title, and either a highlighted message snippet or a count of matching messages. convert first
 * fills the row from the item's own chat fields. When both the avatar and the name are empty, it
 * asks ZIMSDK for the user or group and fills the row from the callback. The chatId tags set on
 * the avatar and name views are shared state that let these late callbacks tell whether the
 * recycled row still shows the same chat. searchType and maxItemCount change the count text and
 * how many rows are reported.
 */
package com.brivitro.chat.search.optimize.group.message.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import dateutil.DateFormatUtil

import com.brivitro.base.app.BaseBindAdapter
import com.brivitro.base.app.BaseBindHolder
import com.brivitro.chat.R
import com.brivitro.chat.search.optimize.group.SearchContactGroupBaseFragment
import com.brivitro.chat.search.optimize.group.message.SearchMessageType
import com.brivitro.chat.search.optimize.group.message.data.ChatMessage
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.message.content.ZIMRichTextContent

import com.brivitro.workbench.utils.AvatarLoader

import tm.MessageContentFormatter

/**
 * A maxItemCount of 0 or less means no cap. A positive value limits how many rows the adapter
 * reports, not how many items it stores.
 */
class SearchMessageAdapter(val activity: Activity, val maxItemCount: Int = 0) :
    BaseBindAdapter<ChatMessage>(R.layout.zbox_search_item_message_list_layout, ArrayList()) {

    /**
     * Read only when a row holds more than one message: NETWORK adds a "+" after the count.
     */
    var searchType: SearchMessageType = SearchMessageType.LOCAL

    override fun convert(helper: BaseBindHolder, item: ChatMessage?) {
        item?.chatId?.run {
            // The tags are set before any lookup starts. When the holder is rebound to another
            // chat these tags are overwritten, so a callback from the earlier lookup fails its tag
            // comparison and leaves the row alone.
            helper.getView<ImageView>(R.id.ivAvatar).tag = this
            helper.getView<TextView>(R.id.tvName).tag = this
            AvatarLoader.loadAvatar(
                activity, item.chatAvatar, item.chatName, helper.getView<ImageView>(
                    R.id.ivAvatar
                )
            )
            // Title rule: with both names, for example chatName "Team" and name "Ann", the row
            // shows "Team > Ann". If name is empty only chatName is shown, and if only chatName is
            // empty only name is shown.
            if (item.name.isNullOrEmpty()) helper.setText(R.id.tvName, "${item.chatName}")
            else if (item.chatName.isNullOrEmpty()) helper.setText(R.id.tvName, "${item.name}")
            else
                helper.setText(R.id.tvName, "${item.chatName} > ${item.name}")
            // Without avatar and name, fetch the chat's info and fill the row if it still shows this chat
            if (item.chatAvatar.isNullOrEmpty() && item.chatName.isNullOrEmpty()) {
                // chatType 0 is looked up as a user and 1 as a group. Any other value keeps the
                // title and avatar set above.
                when (item.chatType) {
                    0 -> ZIMSDK.userManager().getUserInfo(this) { user, _ ->
                        if (helper.getView<ImageView>(R.id.ivAvatar).tag == this) {
                            AvatarLoader.loadAvatar(
                                activity, user?.avatar, user?.trueName,
                                helper.getView<ImageView>(R.id.ivAvatar)
                            )
                        }
                        // The name check is separate from the avatar check, so each view is
                        // updated only if its own tag still matches.
                        if (helper.getView<TextView>(R.id.tvName).tag == this) {
                            if (item.name.isNullOrEmpty()) helper.setText(R.id.tvName, "${user?.trueName}")
                            else helper.setText(R.id.tvName, "${user?.trueName} > ${item.name}")
                        }
                    }
                    1 -> ZIMSDK.groupManager().queryGroupWithId(this) { group, _ ->
                        if (helper.getView<ImageView>(R.id.ivAvatar).tag == this) {
                            AvatarLoader.loadAvatar(
                                activity, group?.avatar, group?.name,
                                helper.getView<ImageView>(R.id.ivAvatar)
                            )
                        }
                        if (helper.getView<TextView>(R.id.tvName).tag == this) {
                            if (item.name.isNullOrEmpty()) helper.setText(R.id.tvName, "${group?.name}")
                            else helper.setText(R.id.tvName, "${group?.name} > ${item.name}")
                        }
                    }
                }
            }
        }
        // A null item or a null message list sets neither the time nor the content views, so they
        // keep whatever the recycled holder last showed.
        item?.messages?.let {
            // The time view gets true only for single-message rows. Its text is always the first
            // message's send time.
            helper.setGone(R.id.tvTime, it.size == 1)
                .setText(R.id.tvTime, DateFormatUtil.formatMessageTime(it[0].sendTime))
            // A single match shows that message's text with the keyword highlighted. Several
            // matches collapse into one count line.
            when {
                it.size == 1 -> {
                    // type 11 is rich text
                    if (it[0].msgType != 11) {
                        helper.setGone(R.id.llRich, false)
                            .setGone(R.id.tvContent, true)
                            .setText(
                                R.id.tvContent, SearchContactGroupBaseFragment.highlightKeywords(
                                    activity,
                                    it[0].content,
                                    mutableListOf(item.keyWord ?: "")
                                )
                            )
                    } else {
                        // If fromJson returns null, the row falls back to the plain highlighted
                        // content, the same as a non-rich message.
                        val richTextContent = ZIMRichTextContent.fromJson(it[0].content)
                        if (richTextContent == null) {
                            helper.setGone(R.id.llRich, false)
                                .setGone(R.id.tvContent, true)
                                .setText(
                                    R.id.tvContent,
                                    SearchContactGroupBaseFragment.highlightKeywords(
                                        activity,
                                        it[0].content,
                                        mutableListOf(item.keyWord ?: "")
                                    )
                                )
                        } else {
                            // Rich rows swap llRich in for tvContent. tvRich gets the sender name
                            // and the formatted reply content joined by a full-width colon, and
                            // tvRichContent gets the digest with the keyword highlighted.
                            helper.setGone(R.id.llRich,true)
                                .setGone(R.id.tvContent, false)
                                .setText(
                                    R.id.tvRich,
                                    "${richTextContent.senderName()}：${MessageContentFormatter.format(richTextContent.replyData?.messageContentInfo)}"
                                )
                                .setText(
                                    R.id.tvRichContent,
                                    SearchContactGroupBaseFragment.highlightKeywords(
                                        activity,
                                        richTextContent.digest(),
                                        mutableListOf(item.keyWord ?: "")
                                    )
                                )
                        }
                    }
                }
                else -> {
                    // Count line: 3 messages give "3" followed by the fixed suffix, or "3+" when
                    // searchType is NETWORK.
                    helper.setGone(R.id.llRich, false)
                        .setGone(R.id.tvContent, true)
                        .setText(
                            R.id.tvContent,
                            "${it.size}${if (searchType == SearchMessageType.NETWORK) "+" else ""}条相关聊天记录"
                        )
                }
            }

        }
    }

    override fun getItemCount(): Int {
        // Example: a maxItemCount of 3 with 10 items reports 3, and with 2 items reports 2. A
        // maxItemCount of 0 reports all 10.
        return if (maxItemCount <= 0) super.getItemCount() else minOf(maxItemCount, super.getItemCount())
    }
}
