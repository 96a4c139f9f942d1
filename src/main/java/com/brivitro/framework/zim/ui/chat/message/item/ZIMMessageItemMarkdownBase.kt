/*
 * Binds markdown message items in a chat list, either inline or as a card, and draws a
 * read-confirmation label for group announcements. setMessageContent picks the layout from the
 * content's mode, sizes it, and hands rendering to ZIMMessageContentHelper. It then wires clicks,
 * long-presses and emoji views. setViewStatus builds the label from the adapter's confirmation
 * flag, the send state and the confirm info. convertPayloads reruns it alone when the
 * "changeSecondComfirm" payload arrives, so a confirmation update does not rebind the whole item.
 */
package com.brivitro.framework.zim.ui.chat.message.item

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.vinpin.adapter.base.ViewHolder
import com.vinpin.selectorhelper.ShapeHelper
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.message.content.ZIMMarkdownContent
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.R.id as ViewIds
import com.brivitro.framework.zim.ui.model.ZIMMessageContentHelper
import util.DensityUtil
import resource.ColorResolver

/**
 * @Description Markdown消息内容基类
 */
abstract class ZIMMessageItemMarkdownBase : ZIMMessageItemTypeSupport() {
    /**
     * Both backgrounds are built anew for each label they are set on, as one drawable keeps the
     * size and view of only one label. This one marks states still awaiting confirmation.
     */
    private val viewDrawable
        get() = ShapeHelper.getInstance().cornerRadius(DensityUtil.dp2px(4f)).solidColor("#303693FF").build()

    private val unViewDrawable
        get() = ShapeHelper.getInstance().cornerRadius(DensityUtil.dp2px(4f)).solidColor("#F5F5F5").build()

    // region 阅读确认
    private fun handleViewStatusClick(helper: ViewHolder, message: MessageInfoEntry, position: Int) {
        // Only announcement messages, titled "[群公告]", forward label clicks. The check at 39
        // follows the visibility that setViewStatus set, so a hidden label never reaches the
        // adapter's listener.
        val markdown = message.getMessageContentInfo().getContent() as? ZIMMarkdownContent ?: return
        if (markdown.getTitle() != "[群公告]") return
        val viewStatus = helper.getView<TextView>(ViewIds.txt_view_status)
        if (viewStatus?.visibility == View.VISIBLE) {
            mAdapter.viewStatusClickListener?.invoke(viewStatus, message, position)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setViewStatus(helper: ViewHolder, message: MessageInfoEntry, position: Int = 0) {
        val content = message.getMessageContentInfo().getContent()
        if (content !is ZIMMarkdownContent) return
        val viewStatus = helper.getView<TextView>(ViewIds.txt_view_status)
        if (viewStatus != null) {
            // 设置阅读确认可见以及内容
            viewStatus.visibility = if (mAdapter.secondConfirmEnabled && message.isSendSuccess() && content.getTitle() == "[群公告]") View.VISIBLE else View.GONE
            if (viewStatus.visibility == View.VISIBLE) {
                // The text depends on the sender. For my own messages, a chat type of 0 shows
                // received or not received. Any other chat type shows a count, for example three
                // confirm entries give "3人已查收" on the blue background. For received messages it
                // shows whether my own confirmation is included.
                if (message.isSendByMe()) {
                    if (message.getChatType() == 0) { // 单聊
                        if (message.getSecondConfirmInfo().count() > 0) {
                            viewStatus.text = "对方已查收"
                            viewStatus.setTextColor(Color.parseColor("#999999"))
                            viewStatus.background = unViewDrawable
                        }else {
                            viewStatus.text = "对方未查收"
                            viewStatus.setTextColor(Color.parseColor("#3693FF"))
                            viewStatus.background = viewDrawable
                        }
                    }else { // 群聊
                        viewStatus.text = "${message.getSecondConfirmInfo().count()}人已查收"
                        viewStatus.setTextColor(Color.parseColor("#3693FF"))
                        viewStatus.background = viewDrawable
                    }
                }else {
                    if (message.getSecondConfirmInfo().containMySelf()) {
                        viewStatus.text = "已查收"
                        viewStatus.setTextColor(Color.parseColor("#999999"))
                        viewStatus.background = unViewDrawable
                    }else {
                        viewStatus.text = "未查收"
                        viewStatus.setTextColor(Color.parseColor("#3693FF"))
                        viewStatus.background = viewDrawable
                    }
                }
            }
        }
    }
    // endregion

    override fun convertPayloads(
        helper: ViewHolder,
        data: MessageInfoEntry,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base payload handling runs first. Any payload other than "changeSecondComfirm" is
        // ignored here.
        super.convertPayloads(helper, data, position, payloads)
        payloads.forEach { payload ->
            when (payload) {
                "changeSecondComfirm" -> {
                    setViewStatus(helper, data, position)
                }
            }
        }
    }

    override fun setMessageContent(helper: ViewHolder, message: MessageInfoEntry, position: Int) {
        // Inline markdown and the non-markdown fallback use the sent or received maximum width.
        // The card mode uses the screen width instead.
        val contentWidth = if (message.isSendByMe()) mSentContentMaxWidth else mReceivedContentMaxWidth

        val content = message.getMessageContentInfo().getContent()
        // Content that isn't markdown in this holder: clear what a recycled view may still hold
        // from an earlier markdown bind (text, click and long-click listeners, link, actions, emoji
        // views), then stop.
        if (content !is ZIMMarkdownContent) {
            // The fallback shows the inline container and hides the card container, so only one of
            // the two is visible.
            helper.setVisible(ViewIds.cl_message_content, true)
                .setVisible(ViewIds.message_content_card, false)
            val messageContent = helper.getView<View>(ViewIds.message_content)
            if (messageContent != null) {
                setMessageContentBackground(messageContent, message)
                val lp = messageContent.layoutParams
                lp.width = contentWidth
                messageContent.layoutParams = lp
                messageContent.setOnLongClickListener(null)
            }
            val clHeader: View? = helper.getView(ViewIds.cl_header)
            clHeader?.visibility = View.GONE

            val markdownTxt: TextView? = helper.getView(ViewIds.txt_markdown_content)
            if (markdownTxt != null) {
                markdownTxt.text = ""
                markdownTxt.setOnClickListener(null)
                markdownTxt.setOnLongClickListener(null)
            }
            val linkContent: TextView? = helper.getView(ViewIds.txt_markdown_link)
            if (linkContent != null) linkContent.visibility = View.GONE
            val cl_action = helper.getView<LinearLayout>(ViewIds.ll_action)
            cl_action?.visibility = View.GONE
            val flexbox: FlexboxLayout? = helper.getView(ViewIds.flexbox)
            if (flexbox != null) {
                flexbox.removeAllViews()
                flexbox.visibility = View.GONE
            }
            return
        }

        // A true message mode selects the inline markdown views. False selects the card views, and
        // each later lookup picks the matching id for that mode.
        val isMarkdown = content.getMessageMode()
        helper.setVisible(ViewIds.cl_message_content, isMarkdown)
            .setVisible(ViewIds.message_content_card, !isMarkdown)
        val messageContent = helper.getView<View>(if (isMarkdown) ViewIds.message_content else ViewIds.message_content_card)
        setMessageContentBackground(messageContent, message)

        // The message and position are attached to the view as tags. The click and long-click
        // listeners set next are shared members, not closures built for this message.
        messageContent.setTag(ViewIds.zim_tag_view_key_1, message)
        messageContent.setTag(ViewIds.zim_tag_view_key_2, position)

        messageContent.setOnClickListener(mViewClickListener)
        messageContent.setOnLongClickListener(mViewLongClickListener)
        if (isMarkdown) {
            val lp = messageContent.layoutParams
            lp.width = contentWidth
            messageContent.layoutParams = lp
            // The text width is the container width minus the padding on each side. For example, a
            // width of 800 with padding of 24 gives 752.
            val markdownContentWidth = contentWidth - ColorResolver.getDimensionPixelSize(mContext, R.dimen.zim_ui_message_content_padding) * 2
            // The first callback sends long-presses inside the rendered markdown to the
            // container's long-click. The second routes taps on the read-confirmation label
            // through handleViewStatusClick.
            ZIMMessageContentHelper.bindMarkdown(
                mContext,
                helper,
                markdownContentWidth,
                content,
                position,
                { messageContent.performLongClick() },
                { handleViewStatusClick(helper, message, position) }
            )
            // The read-confirmation label is set only in inline mode. The card branch never calls
            // setViewStatus.
            setViewStatus(helper, message, position)
        } else {
            // 消息卡片的最大宽度
            val markdownCardContentWidth = DensityUtil.screenWidth() - ColorResolver.getDimensionPixelSize(mContext, R.dimen.zim_ui_message_content_padding) * 2
            // The card gets no label-click callback, only the long-press forwarding.
            ZIMMessageContentHelper.bindMarkdownCard(
                mContext,
                helper,
                markdownCardContentWidth,
                content,
                position,
                { messageContent.performLongClick() }
            )
        }

        val flexbox: FlexboxLayout? =
            helper.getView(if (isMarkdown) ViewIds.flexbox else ViewIds.flexbox_card)
        // The emoji views are bound into whichever flexbox matches the current mode.
        if (flexbox != null) setStickEmoji(flexbox, message, position)
        val markdownTxt: TextView? =
            helper.getView(if (isMarkdown) ViewIds.txt_markdown_content else ViewIds.txt_markdown_content_card)
        if (markdownTxt != null) {
            // A long-press on the text starts the container's long-click. Returning true consumes
            // the event.
            markdownTxt.setOnLongClickListener {
                messageContent.performLongClick()
                true
            }
            if (content.getActionType() == "rich" && !content.getLinkUrl().isNullOrEmpty()) {
                // The text is clickable only for the "rich" action type with a non-empty link. A
                // selection index of -1 at both ends means no text is selected, so taps made while
                // selecting text do not open the content.
                markdownTxt.setOnClickListener {
                    // 仅在没有选中文字时响应点击
                    if (markdownTxt.selectionStart == -1 && markdownTxt.selectionEnd == -1) {
                        this@ZIMMessageItemMarkdownBase.mAdapter.contentClickListener?.invoke(it, message, position)
                    }
                }
            } else {
                // The listener is cleared explicitly, so a recycled view does not keep a click
                // handler from an earlier rich message.
                markdownTxt.setOnClickListener(null)
            }
        }
        val linkContent: TextView? =
            helper.getView(if (isMarkdown) ViewIds.txt_markdown_link else ViewIds.txt_markdown_link_card)
        // The link is wired only if the bind call above left it visible. Its long-press is
        // forwarded to the container like the text's.
        if (linkContent != null && linkContent.visibility == View.VISIBLE) {
            linkContent.setOnClickListener {
                this@ZIMMessageItemMarkdownBase.mAdapter.contentClickListener?.invoke(it, message, position)
            }
            linkContent.setOnLongClickListener {
                messageContent.performLongClick()
                true
            }
        }
    }

}
