/*
 * Shared binding logic for chat message list items: subclasses supply setMessageContent, and
 * convert fills the parts common to every item before calling it last. convertPayloads handles
 * partial refreshes keyed by string payloads, re-running only the helper for the part that
 * changed, so a full bind and a payload bind leave those views in the same state. Clickable
 * subviews carry their message and adapter position in two view tags, which the shared click and
 * long-click listeners read back and forward to the adapter's callbacks. Views are looked up with
 * nullable results, so a layout lacking an id simply skips that part. Content width limits are
 * computed lazily, once per instance, from screen width and dimension resources.
 */
package com.brivitro.framework.zim.ui.chat.message.item

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.view.isVisible
import com.google.android.flexbox.FlexboxLayout
import com.vinpin.adapter.base.ViewHolder
import com.brivitro.framework.zim.network.optStringValue
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.dpToPx
import com.brivitro.framework.zim.sdk.db.entity.ChatInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.message.content.ZIMRichTextContent
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.chat.message.ZIMMessageListAdapter
import com.brivitro.framework.zim.ui.chat.span.EmojiSpan
import com.brivitro.framework.zim.ui.model.StickEmojiHelper
import com.brivitro.framework.zim.ui.model.ZIMMessageContentHelper
import com.brivitro.framework.zim.ui.util.DurationUtil
import com.brivitro.framework.zim.ui.util.ImageLoader
import com.brivitro.framework.zim.ui.widget.ZIMConstraintLayout
import com.brivitro.framework.zim.ui.widget.ZIMMosaicShapeableImageView
import com.brivitro.framework.zim.ui.widget.ZIMMosaicTextView
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import util.DensityUtil
import resources.ColorResolver

abstract class ZIMMessageItemTypeSupport : ZIMMessageItemType() {

    /**
     * Computed on first access and cached, so the screen width read at that moment is kept for the
     * life of this instance.
     */
    val mReceivedContentMaxWidth: Int by lazy {
        calculateMessageContentMaxWidth(false)
    }

    val mSentContentMaxWidth: Int by lazy {
        calculateMessageContentMaxWidth(true)
    }

    /**
     * One instance is shared by avatars, status labels, reply counts, view-range labels and the
     * send-fail icon; it needs the message under tag key 1 and an Int position under tag key 2,
     * and silently ignores the click if either is missing or of the wrong type.
     */
    val mViewClickListener: View.OnClickListener = View.OnClickListener { view: View ->
        val entry = view.getTag(R.id.zim_tag_view_key_1) as? MessageInfoEntry
        val position = view.getTag(R.id.zim_tag_view_key_2) as? Int
        if (entry != null && position != null) {
            mAdapter.itemClickListener?.invoke(view, entry, position)
        }
    }

    /**
     * Uses the same tag contract as the click listener; it returns the adapter's result, or false
     * (not consumed) when the tags are missing or the adapter has no long-click listener.
     */
    val mViewLongClickListener: View.OnLongClickListener = View.OnLongClickListener { view: View ->
        val entry = (view.getTag(R.id.zim_tag_view_key_1) as? MessageInfoEntry)
        val position = (view.getTag(R.id.zim_tag_view_key_2) as? Int)
        if (entry != null && position != null) {
            mAdapter.longClickListener?.invoke(view, entry, position) ?: false
        } else false
    }

    /**
     * Forwards a long click to the parent view group.
     */
    val mParentLongClickListener: View.OnLongClickListener = View.OnLongClickListener { view: View ->
        val parent = view.parent as? ViewGroup?
        parent?.performLongClick()
        // Reports the event as consumed even when the view has no ViewGroup parent and nothing was
        // performed.
        true
    }

    /**
     * Adapts the adapter's optional callback into a non-null lambda for StickEmojiHelper; the
     * adapter field is read on each click, so a listener assigned after binding still takes
     * effect.
     */
    private val mStickEmojiClickListener: (View, MessageInfoEntry, EmojiSpan) -> Unit = { view, entry, span ->
        mAdapter.stickEmojiClickListener?.invoke(view, entry, span)
    }

    /**
     * Blue-outlined background used by setViewStatus for the not-yet-confirmed and group-count
     * states; this one drawable instance is set on every view that gets it from this item type.
     */
    private val viewDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setStroke(1, Color.parseColor("#3693FF"))
        }
    }

    /**
     * Gray-outlined background used by setViewStatus for confirmed states, shared the same way as
     * viewDrawable.
     */
    private val unViewDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setStroke(1, Color.parseColor("#999999"))
        }
    }

    /**
     * Maximum width of the message content, capped by the configured content width.
     */
    private fun calculateMessageContentMaxWidth(isSendByMe: Boolean): Int {
        // Sent and received layouts subtract different pieces: both remove screen-side margin,
        // checkbox, avatar and send-status widths, but the sent side removes the content right
        // margin while the received side removes the avatar and content left margins.
        if (isSendByMe) {
            val maxWidth = DensityUtil.screenWidth() -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_avatar_width) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_margin_right) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_checkbox_width) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_margin_left) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_sendstatus_width) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_sendstatus_margin_right) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_content_margin_right)
            // The result is the smaller of the space left and the configured content width; for
            // example 900 px available against a 700 px setting gives 700, while 600 px available
            // gives 600.
            val whiteWidth = ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_content_width)
            return if (maxWidth > whiteWidth) whiteWidth else maxWidth
        } else {
            val maxWidth = DensityUtil.screenWidth() -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_checkbox_width) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_margin_left) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_avatar_width) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_avatar_margin_left) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_content_margin_left) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_sendstatus_width) -
                    ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_sendstatus_margin_right)
            val whiteWidth = ColorResolver.dimenPx(mContext, R.dimen.zim_ui_message_content_width)
            // Same capping rule as the sent branch, applied to the received-side space.
            return if (maxWidth > whiteWidth) whiteWidth else maxWidth
        }
    }

    /**
     * Partial refresh of an item, driven by string payloads.
     */
    @CallSuper
    override fun convertPayloads(holder: ViewHolder, messageInfo: MessageInfoEntry, position: Int, payloads: List<Any>) {
        // Payloads are handled in order; a non-String entry casts to null and matches no branch,
        // and a repeated payload simply rebinds the same part again.
        for (it in payloads) {
            when (it as? String) {
                "changeRealTime" -> {
                    val tvTime = holder.d<TextView>(R.id.txt_message_time, false)
                    tvTime?.text = DurationUtil.formatRealTime(messageInfo.sendTime)
                    // Only the message whose id equals the adapter's lastTimeMessageId shows this
                    // label, so when that id moves both the old and the new item need this payload
                    // to update.
                    tvTime?.isVisible = mAdapter.lastTimeMessageId == messageInfo.messageId
                }
                "changeMessageStatus" -> {
                    // Received messages show no read state, so this payload does nothing for them.
                    if (messageInfo.isSendByMe) {
                        // Rich text with mentions is re-rendered when the read state changes
                        val contentInfo = messageInfo.messageContentInfo.content
                        if (contentInfo is ZIMRichTextContent && contentInfo.hasAtSomeone()) {
                            // Mentioned rich text is redrawn through the subclass, because its
                            // rendering may depend on the same status that the read label shows.
                            setMessageContent(holder, messageInfo, position)
                        }
                        val tvStatus = holder.d<TextView>(R.id.txt_status, false)
                        if (tvStatus != null) {
                            setMessageStatusForSent(tvStatus, messageInfo, position)
                        }
                    }
                }

                "changeMultiSelect" -> {
                    // Mirrors the checkbox handling in convert; outside multi-select the box is
                    // also unchecked, so a recycled item does not keep a stale check.
                    val multiSelect = holder.d<CheckBox>(R.id.cb_check, false)
                    multiSelect?.isVisible = mAdapter.isMultiSelect
                    multiSelect?.isChecked = if (mAdapter.isMultiSelect) mAdapter.selectedMessages.contains(messageInfo) else false
                    val cl = holder.convertView as? ZIMConstraintLayout
                    cl?.mInterceptTouch = mAdapter.isMultiSelect
                }

                "changeSendMessage" -> {
                    if (messageInfo.isSendByMe) {
                        // Both indicators must be present, otherwise neither is updated.
                        val pbSendStatus = holder.getView<ProgressBar>(R.id.pb_status_sending)
                        val imgSendFail = holder.getView<ImageView>(R.id.img_status_send_fail)
                        if (pbSendStatus != null && imgSendFail != null) {
                            setSendStatusForSent(pbSendStatus, imgSendFail, messageInfo, position)
                        }
                    }
                    // The view-range label depends on send success, so it is refreshed together
                    // with the send indicators and the read label when sending finishes.
                    val txtviewRange = holder.d<TextView>(R.id.txt_view_range, false)
                    if (txtviewRange != null) {
                        setViewRange(txtviewRange, messageInfo, position)
                    }
                    val txtStatus = holder.d<TextView>(R.id.txt_status, false)
                    if (txtStatus != null) {
                        setMessageStatusForSent(txtStatus, messageInfo, position)
                    }
                }

                "changeStickEmoji" -> {
                    // Plain and card layouts use different flexbox ids; whichever exists is
                    // rebound, and both are if both exist.
                    val flexbox = holder.d<FlexboxLayout>(R.id.flexbox, false)
                    if (flexbox != null) {
                        setStickEmoji(flexbox, messageInfo, position)
                    }
                    val flexboxCardMessage = holder.d<FlexboxLayout>(R.id.flexbox_card, false)
                    if (flexboxCardMessage != null) {
                        setStickEmoji(flexboxCardMessage, messageInfo, position)
                    }
                }

                "changeReplyCount" -> {
                    val txtReplayCount = holder.d<TextView>(R.id.txt_reply_total, false)
                    if (txtReplayCount != null) {
                        setReplyCount(txtReplayCount, messageInfo, position)
                    }
                }
                "changeUserHeadPendant" -> {
                    val imgHeadPendant = holder.d<ImageView>(R.id.img_head_pendant, false)
                    imgHeadPendant?.let {
                        // A missing pendant is passed to the loader as an empty string rather than
                        // skipped.
                        ImageLoader.loadHeadPendant(mContext, messageInfo.headPendant ?: "", it)
                    }
                }

                "changeGroupMemberInfo" -> {
                    val flNameAndWatchword = holder.d<ViewGroup>(R.id.ll_name_and_watchword, false)
                    val txtTitle = holder.d<TextView>(R.id.txt_title, false)
                    val txtWatchword = holder.d<TextView>(R.id.txt_watchword, false)
                    // The sender name is rebound only when the container, title and watchword
                    // views all exist.
                    if (flNameAndWatchword != null && txtTitle != null && txtWatchword != null) {
                        ZIMMessageContentHelper.bindSenderNameByChatType(
                            mContext, flNameAndWatchword, txtTitle, txtWatchword, messageInfo, mAdapter.isShowSenderName, position
                        )
                    }
                    val txtSubgroupName = holder.d<TextView>(R.id.txt_subgroup_name, false)
                    if (txtSubgroupName != null) {
                        setSubgroupName(txtSubgroupName, messageInfo, position)
                    }
                }
            }
        }
    }

    /**
     * Binds the parts shared by all message items, then the content itself.
     */
    @CallSuper
    override fun convert(holder: ViewHolder, messageInfo: MessageInfoEntry, position: Int) {
        // The base binding runs first; the common parts follow, and the subclass content is bound
        // last.
        super.convert(holder, messageInfo, position)
        val txtTime = holder.d<TextView>(R.id.txt_time, false)
        if (txtTime != null) {
            setMessageTime(txtTime, messageInfo, position)
        }
        // Visibility follows the adapter's mode, and the box is checked only when multi-select is
        // on and the message is in the selected set.
        val multiSelect = holder.d<CheckBox>(R.id.cb_check, false)
        multiSelect?.let {
            it.isVisible = mAdapter.isMultiSelect
            it.isChecked = if (mAdapter.isMultiSelect) mAdapter.selectedMessages.contains(messageInfo) else false
        }
        // In multi-select mode the item intercepts touches of its children
        (holder.convertView as? ZIMConstraintLayout)?.let {
            it.mInterceptTouch = mAdapter.isMultiSelect
        }
        // Same rule as the changeRealTime payload, so full and partial binds agree.
        val tvTime = holder.d<TextView>(R.id.txt_message_time, false)
        if (tvTime != null) {
            tvTime.text = DurationUtil.formatRealTime(messageInfo.sendTime)
            tvTime.isVisible = mAdapter.lastTimeMessageId == messageInfo.messageId
        }
        // Comparing with true treats a null flag as false, keeping the marker hidden.
        holder.d<View>(R.id.cl_has_mews, false)?.let {
            it.isVisible = messageInfo.hasUnreadNews == true
        }
        holder.d<View>(R.id.cl_has_mews_card, false)?.let {
            it.isVisible = messageInfo.hasUnreadNews == true
        }
        holder.d<View>(R.id.txt_has_all_news, false)?.let {
            it.isVisible = messageInfo.hasAllNews == true
        }
        // Rebound on every full bind, since the label depends on chat info and send state that can
        // change between binds.
        holder.d<TextView>(R.id.txt_view_range, false)?.let {
            setViewRange(it, messageInfo, position)
        }
        val txtSubgroupName = holder.d<TextView>(R.id.txt_subgroup_name, false)
        if (txtSubgroupName != null) {
            setSubgroupName(txtSubgroupName, messageInfo, position)
        }
        // Stores the position on the item root under its own tag key, separate from the two keys
        // the click listeners read.
        holder.itemView.setTag(R.id.zim_tag_view_list_position, position)
        // Called last so the subclass can rely on, or override, anything set above.
        setMessageContent(holder, messageInfo, position)
    }


    /**
     * Sets the background of the message content.
     * @param view View
     * @param messageInfo MessageInfoEntry
     */
    fun setMessageContentBackground(view: View, messageInfo: MessageInfoEntry) {
        // Branch order decides ties: a robot message gets the robot background even when sent by
        // me, and a received message of type 13 or 23 falls through to the default background.
        when {
            messageInfo.isSendByRobot -> {
                view.setBackgroundResource(R.drawable.zim_ui_message_list_item_content_robot_bg)
            }
            messageInfo.isSendByMe -> {
                view.setBackgroundResource(R.drawable.zim_ui_message_list_item_content_send_bg)
            }
            messageInfo.messageType != 13 && messageInfo.messageType != 23 -> {
                view.setBackgroundResource(R.drawable.zim_ui_message_list_item_content_received_bg)
            }
            else -> {
                view.setBackgroundResource(R.drawable.zim_ui_message_list_item_content_default_bg)
            }
        }
    }

    /**
     * Shows the read state of a sent message.
     * @param view TextView
     * @param messageInfo MessageInfoEntry
     */
    @SuppressLint("SetTextI18n")
    fun setMessageStatusForSent(view: TextView, messageInfo: MessageInfoEntry, position: Int) {
        // A message whose receiver and sender are the same id never shows a read label.
        val isSelf = messageInfo.receiverId == messageInfo.senderId
        // Chat type 2 and any message not yet sent successfully also hide the label, before any
        // per-type rule is checked.
        if (isSelf || messageInfo.chatType == 2 || messageInfo.sendStatus != ZIMMessageBody.SEND_STATUS_SUCCESS) {
            view.isVisible = false
        } else when {
            // For chat type 1 the label appears only if the adapter enables read counts; the
            // unread count comes from ZIMMessageListAdapter, and any other adapter type yields 0.
            messageInfo.chatType == 1 -> {
                view.isVisible = mAdapter.isShowReadCount
                if (view.isVisible) {
                    val unReadCount = (mAdapter as? ZIMMessageListAdapter)?.getUnreadCount(messageInfo.messageId) ?: 0
                    // A count of 0 selects the first fixed text in gray; otherwise the count is
                    // prefixed to a second text in blue, so 3 unread readers give a label starting
                    // with "3".
                    if (unReadCount == 0) {
                        view.text = "\u5168\u90e8\u5df2\u8bfb"
                        view.setTextColor(Color.parseColor("#AAAAAA"))
                    } else {
                        view.text = "${unReadCount}\u4eba\u672a\u8bfb"
                        view.setTextColor(Color.parseColor("#4B93FA"))
                    }
                    // Tagging lets a click on the count reach the adapter's click listener with
                    // this message and position.
                    view.setTag(R.id.zim_tag_view_key_1, messageInfo)
                    view.setTag(R.id.zim_tag_view_key_2, position)
                    view.setOnClickListener(mViewClickListener)
                }
            }
            // Type 16 messages outside chat type 1 show no read label.
            messageInfo.messageType == 16 -> {
                view.isVisible = false
            }
            else -> {
                view.isVisible = true
                // A messageStatus of 1 selects the gray read text; any other value selects the
                // blue unread text.
                if (messageInfo.messageStatus == 1) {
                    view.text = "\u5df2\u8bfb"
                    view.setTextColor(Color.parseColor("#AAAAAA"))
                } else {
                    view.text = "\u672a\u8bfb"
                    view.setTextColor(Color.parseColor("#4B93FA"))
                }
            }
        }
    }

    /**
     * Shows the send time when it differs from the previous message by more than five minutes.
     * @param view TextView
     * @param messageInfo MessageInfoEntry
     * @param position Int
     */
    fun setMessageTime(view: TextView, messageInfo: MessageInfoEntry, position: Int) {
        val value = messageInfo.sendTime
        // The previous message is the neighbour shown above this one: position + 1 in reverse
        // order, otherwise position - 1; with no such neighbour the value is 0.
        val prevTime = when {
            // The range 0..size-2 keeps position + 1 in bounds, so the last item in reverse order
            // always gets 0 and therefore shows its time.
            mAdapter.isReverseOrder -> if (position in 0..mAdapter.datas.size - 2) mAdapter.datas[position + 1].sendTime else 0L
            position in 1 until mAdapter.datas.size -> mAdapter.datas[position - 1].sendTime
            else -> 0L
        }
        // The header appears when there is no previous message or the gap exceeds 300000 ms; for
        // example a gap of 301000 ms shows it, exactly 300000 ms hides it, and a send time of 0
        // hides it whenever a previous time exists.
        if (prevTime == 0L || (value != 0L && value - prevTime > 60 * 5 * 1000)) {
            view.isVisible = true
            view.text = DurationUtil.formatSendTime(value)
        } else {
            // Text is cleared as well as hidden, so a recycled view keeps no old time.
            view.text = null
            view.isVisible = false
        }
    }

    /**
     * Shows the number of replies.
     * @param view TextView
     * @param messageInfo MessageInfoEntry
     * @param position Int
     */
    @SuppressLint("SetTextI18n")
    fun setReplyCount(view: TextView, messageInfo: MessageInfoEntry, position: Int) {
        // A null reply count counts as 0, so the label is shown only for at least one reply and
        // only if the adapter enables reply counts.
        val visibility = mAdapter.isShowReplyCount && (messageInfo.replyCount ?: 0) > 0
        view.isVisible = visibility
        // The count is prefixed to a fixed suffix, so 5 replies produce a label starting with "5".
        view.text = if (visibility) "${messageInfo.replyCount}\u6761\u56de\u590d" else null

        // Tags and the listener are cleared when hidden, so a recycled view cannot forward a click
        // with a stale message.
        view.setTag(R.id.zim_tag_view_key_1, if (visibility) messageInfo else null)
        view.setTag(R.id.zim_tag_view_key_2, if (visibility) position else null)
        view.setOnClickListener(if (visibility) mViewClickListener else null)
    }

    /**
     * Shows the sending and send-failed indicators of a sent message.
     * @param sendingView View
     * @param sendFailView View
     * @param messageInfo MessageInfoEntry
     */
    fun setSendStatusForSent(sendingView: View, sendFailView: View, messageInfo: MessageInfoEntry, position: Int) {
        // Each indicator matches exactly one status; for any other status, such as success, both
        // are hidden.
        sendingView.isVisible = messageInfo.sendStatus == ZIMMessageBody.SEND_STATUS_SENDING
        sendFailView.isVisible = messageInfo.sendStatus == ZIMMessageBody.SEND_STATUS_FAILURE
        // The fail icon is tagged even while hidden, so as soon as it shows, a tap reaches the
        // adapter's click listener with this message and position.
        sendFailView.setTag(R.id.zim_tag_view_key_1, messageInfo)
        sendFailView.setTag(R.id.zim_tag_view_key_2, position)
        sendFailView.setOnClickListener(mViewClickListener)
    }

    /**
     * Binds the sender of a received message.
     * @param imgAvatar ImageView
     * @param imgPendant ImageView?
     * @param viewGroup ViewGroup
     * @param txtTitle TextView
     * @param txtWatchword TextView
     * @param messageInfo MessageInfoEntry
     */
    fun setSenderInfoForReceived(
        imgAvatar: ImageView, imgPendant: ImageView?, viewGroup: ViewGroup,
        txtTitle: TextView, txtWatchword: TextView, messageInfo: MessageInfoEntry, position: Int
    ) {
        // The helper binds avatar, pendant, name and watchword; the mosaic model is then applied
        // only to views that are mosaic subclasses.
        ZIMMessageContentHelper.bindSenderInfo(
            mContext, imgAvatar, imgPendant, viewGroup, txtTitle, txtWatchword,
            messageInfo, mAdapter.isShowSenderName, position
        )
        (txtTitle as? ZIMMosaicTextView)?.mMosaicModel = mAdapter.mosaicModel
        (imgAvatar as? ZIMMosaicShapeableImageView)?.mMosaicModel = mAdapter.mosaicModel
        // Received avatars forward both clicks and long clicks to the adapter through the shared
        // tag-based listeners.
        imgAvatar.setTag(R.id.zim_tag_view_key_1, messageInfo)
        imgAvatar.setTag(R.id.zim_tag_view_key_2, position)
        imgAvatar.setOnClickListener(mViewClickListener)
        imgAvatar.setOnLongClickListener(mViewLongClickListener)
    }

    /**
     * Binds the sender of a sent message.
     * @param imgAvatar ImageView
     * @param imgPendant ImageView?
     * @param messageInfo MessageInfoEntry
     */
    fun setSenderInfoForSent(imgAvatar: ImageView, imgPendant: ImageView?, messageInfo: MessageInfoEntry, position: Int) {
        // Unlike the received side, the sent avatar only gets a click listener, not a long-click
        // one.
        ZIMMessageContentHelper.bindNormalAvatar(mContext, imgAvatar, imgPendant, messageInfo, position)
        (imgAvatar as? ZIMMosaicShapeableImageView)?.mMosaicModel = mAdapter.mosaicModel
        imgAvatar.setTag(R.id.zim_tag_view_key_1, messageInfo)
        imgAvatar.setTag(R.id.zim_tag_view_key_2, position)
        imgAvatar.setOnClickListener(mViewClickListener)
    }

    fun setSenderRobotLabelForReceived(txtView: TextView?, messageInfo: MessageInfoEntry, position: Int) {
        if (txtView == null) return
        // Chat types 0 and 2 never show the robot label; in other chat types it is shown exactly
        // when the message was sent by a robot.
        txtView.isVisible = if (messageInfo.chatType == 0 || messageInfo.chatType == 2) false else messageInfo.isSendByRobot
    }

    /**
     * Binds the stick emojis of a message.
     * @param flexbox FlexboxLayout
     * @param messageInfo MessageInfoEntry
     * @param position Int
     */
    fun setStickEmoji(flexbox: FlexboxLayout, messageInfo: MessageInfoEntry, position: Int) {
        // The listener passed here forwards taps on individual emojis to the adapter's stick-emoji
        // callback.
        StickEmojiHelper.bind(flexbox, messageInfo, position, mStickEmojiClickListener)
    }

    /**
     * Shows the subgroup name of the sender.
     *
     * @param view TextView
     * @param messageInfo MessageInfoEntry
     */
    fun setSubgroupName(view: TextView, messageInfo: MessageInfoEntry, position: Int) {
        // Hidden when the adapter disables subgroups or the sender is a robot; when shown,
        // visibility is narrowed again by the looked-up name.
        view.isVisible = mAdapter.isSubgroupEnabled && !messageInfo.isSendByRobot
        if (view.isVisible) {
            // When extraParams() is null the subgroup id is an empty string, and the lookup still
            // runs with it.
            val subgroupId = messageInfo.extraParams()?.optString("subgroupId") ?: ""
            // The subgroup is looked up by the contact id derived from the chat id, the sender id
            // and the subgroup id.
            val subgroupInfo = ZIMSDK.subgroupManager.getSubgroupInfo(
                ChatIdHelper.getContactId(messageInfo.chatId), messageInfo.senderId, subgroupId
            )
            val subgroupName = subgroupInfo?.subgroupName ?: ""
            // A missing subgroup record or an empty name hides the label.
            view.isVisible = subgroupName.isNotEmpty()
            view.text = subgroupName
        }
    }

    /**
     * Shows who can see a message in a parent group.
     *
     * @param view TextView
     * @param messageInfo MessageInfoEntry
     */
    fun setViewRange(view: TextView, messageInfo: MessageInfoEntry, position: Int) {
        // The chat's own info decides whether it is a parent group; with no chat info the label
        // stays hidden.
        val parentInfo: ChatInfoEntry? = ZIMSDK.chatManager.getChatInfo(messageInfo.chatId)
        val isParentGroup = parentInfo != null && parentInfo.isParentGroupType
        // Only successfully sent messages in a parent group can show a range.
        var show = isParentGroup && messageInfo.isSendSuccess
        var atAll = false
        var special = false
        if (show) {
            val defaultSubgroupId = parentInfo?.defaultSubgroupId
            val subgroupId = messageInfo.extraParams()?.optStringValue("subgroupId") ?: ""
            val specificGroup = messageInfo.extraParams()?.optStringValue("specificGroup") ?: ""
            // The range shows only when the message's subgroup is the chat's default subgroup or
            // is empty; for example default "a" with subgroup "b" hides it.
            show = defaultSubgroupId == subgroupId || subgroupId.isEmpty()
            if (show) {
                // Visible to everyone when the rich text mentions all, or when the specificGroup
                // string contains "all" anywhere.
                atAll = (messageInfo.messageContentInfo.content as? ZIMRichTextContent)?.hasAtAll() ?: false
                if (specificGroup.contains("all")) {
                    atAll = true
                }
                // Any non-empty specificGroup marks the range as limited, even one that also set
                // atAll.
                special = specificGroup.isNotEmpty()
            }
        }

        view.isVisible = show
        if (view.isVisible) {
            // Only a range limited to specific groups can be opened
            val isDisable = atAll || !special

            // Three outcomes follow: atAll gives the first text and a disabled look; no specific
            // group gives the second text, also disabled; otherwise the third text is shown
            // enabled and clickable. For example specificGroup "all" sets both flags and ends up
            // disabled with the first text.
            val drawable = ColorResolver.drawable(
                mContext, if (isDisable) R.drawable.zim_ui_ic_message_list_item_view_range_disable else R.drawable.zim_ui_ic_message_list_item_view_range
            )
            // setCompoundDrawables draws using the drawable's own bounds, so a 16 dp square is set
            // here first.
            drawable.setBounds(0, 0, mContext.dpToPx(16F), mContext.dpToPx(16F))
            // Only the start drawable is replaced; the top, end and bottom drawables already on
            // the view are kept.
            view.setCompoundDrawables(drawable, view.compoundDrawables[1], view.compoundDrawables[2], view.compoundDrawables[3])

            val message = when {
                atAll -> "\u5168\u90e8\u53ef\u89c1"
                !special -> "\u4ec5\u7f51\u70b9\u53ef\u89c1"
                else -> "\u90e8\u5206\u53ef\u89c1"
            }

            view.text = message
            view.setTextColor(ColorResolver.color(mContext, if (isDisable) R.color.zim_ui_font_common else R.color.zim_ui_font_light))

            // When disabled, tags and the listener are cleared so a recycled view cannot forward a
            // stale message.
            view.setTag(R.id.zim_tag_view_key_1, if (isDisable) null else messageInfo)
            view.setTag(R.id.zim_tag_view_key_2, if (isDisable) null else position)
            view.setOnClickListener(if (isDisable) null else mViewClickListener)
            if (isDisable) {
                // Passing a null listener leaves the clickable flag that an earlier non-null
                // listener turned on, so it is cleared explicitly here.
                view.isClickable = false
            }
        }
    }

    /**
     * Shows whether a message was confirmed as received.
     *
     * @param txtView TextView?
     * @param messageInfo MessageInfoEntry
     */
    @SuppressLint("SetTextI18n")
    fun setViewStatus(txtView: TextView?, messageInfo: MessageInfoEntry, position: Int = 0) {
        // A null view makes this a no-op; position defaults to 0 when the caller does not pass
        // one.
        if (txtView != null) {
            // Shown only if the adapter enables view status and the message was sent successfully.
            txtView.isVisible = mAdapter.isShowViewStatus && messageInfo.isSendSuccess
            if (txtView.isVisible) {
                if (messageInfo.isSendByMe) {
                    // In chat type 0 the sender sees a yes/no state: any confirmation gives the
                    // gray confirmed text and outline, none gives the blue pending text and
                    // outline.
                    if (messageInfo.chatType == 0) {
                        if (messageInfo.secondConfirmInfo.count() > 0) {
                            txtView.text = "\u5bf9\u65b9\u5df2\u67e5\u6536"
                            txtView.setTextColor(Color.parseColor("#999999"))
                            txtView.background = unViewDrawable
                        } else {
                            txtView.text = "\u5bf9\u65b9\u672a\u67e5\u6536"
                            txtView.setTextColor(Color.parseColor("#3693FF"))
                            txtView.background = viewDrawable
                        }
                    } else {
                        // In other chat types the sender sees the confirmation count before a
                        // fixed suffix, and the label is tagged so a tap reaches the adapter's
                        // click listener.
                        txtView.text = "${messageInfo.secondConfirmInfo.count()}\u4eba\u5df2\u67e5\u6536"
                        txtView.setTextColor(Color.parseColor("#3693FF"))
                        txtView.background = viewDrawable
                        txtView.setTag(R.id.zim_tag_view_key_1, messageInfo)
                        txtView.setTag(R.id.zim_tag_view_key_2, position)
                        txtView.setOnClickListener(mViewClickListener)
                    }
                } else if (messageInfo.secondConfirmInfo.containMySelf()) {
                    txtView.text = "\u5df2\u67e5\u6536"
                    txtView.setTextColor(Color.parseColor("#999999"))
                    txtView.background = unViewDrawable
                } else {
                    txtView.text = "\u672a\u67e5\u6536"
                    txtView.setTextColor(Color.parseColor("#3693FF"))
                    txtView.background = viewDrawable
                }
            }
        }
    }

    /**
     * Subclasses bind the message body here; convert calls it last, and convertPayloads calls it
     * again when the status of a mentioned rich-text message changes.
     */
    abstract fun setMessageContent(holder: ViewHolder, entry: MessageInfoEntry, position: Int)
}
