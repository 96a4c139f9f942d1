/*
 * Fills the views of a recycled chat-list row with one message's content: one bind function per
 * content kind, plus the sender avatar, the sender name and the work-signature line. Callers pass
 * a ViewHolder or single views. Each function looks views up by id, sets text, visibility and
 * layout sizes, and hands image and link work to ImageLoader, EmojiTextUtil and ZIMWebLinkUtil.
 * Several binders start an asynchronous lookup for user info, official-account info, icon
 * drawables or WebView size. Before starting, they stamp the target view with a tag taken from the
 * message id or URL, and each callback compares that tag before writing, so a row rebound to
 * another message in the meantime is left alone. Costly results, such as the rich-text span and
 * the link-parsed text, are cached on the message content objects and reused on later binds.
 */
package com.brivitro.framework.zim.ui.model

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.vinpin.adapter.base.ViewHolder
import com.brivitro.framework.webapp.view.ZWebView
import com.brivitro.framework.zim.network.toLongId
import com.brivitro.framework.zim.network.toLongOrDefault
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.dpToPx
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.framework.zim.sdk.message.content.ZIMAuditContent
import com.brivitro.framework.zim.sdk.message.content.ZIMCloudFileContent
import com.brivitro.framework.zim.sdk.message.content.ZIMCustomEmojiContent
import com.brivitro.framework.zim.sdk.message.content.ZIMDocumentContent
import com.brivitro.framework.zim.sdk.message.content.ZIMFileContent
import com.brivitro.framework.zim.sdk.message.content.ZIMFolderContent
import com.brivitro.framework.zim.sdk.message.content.ZIMGifContent
import com.brivitro.framework.zim.sdk.message.content.ZIMImageContent
import com.brivitro.framework.zim.sdk.message.content.ZIMMarkdownContent
import com.brivitro.framework.zim.sdk.message.content.ZIMMeetingContent
import com.brivitro.framework.zim.sdk.message.content.ZIMMergeTransmitContent
import com.brivitro.framework.zim.sdk.message.content.ZIMNotifyContent
import com.brivitro.framework.zim.sdk.message.content.ZIMRichTextContent
import com.brivitro.framework.zim.sdk.message.content.ZIMSharedLinkContent
import com.brivitro.framework.zim.sdk.message.content.ZIMUserCardContent
import com.brivitro.framework.zim.sdk.message.content.ZIMVideoContent
import com.brivitro.framework.zim.sdk.message.content.ZIMWebviewContent
import com.brivitro.framework.zim.sdk.messageDigest
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.chat.panel.emotion.EmotionUtil
import com.brivitro.framework.zim.ui.chat.preview.ZIMMediaPreviewActivity
import com.brivitro.framework.zim.ui.chat.span.LinkMovementHelper
import com.brivitro.framework.zim.ui.util.DurationUtil
import com.brivitro.framework.zim.ui.util.EmojiTextUtil
import com.brivitro.framework.zim.ui.util.FileUtil2
import com.brivitro.framework.zim.ui.util.ImageLoader
import com.brivitro.framework.zim.ui.util.ScreenUtil2
import com.brivitro.framework.zim.ui.util.ZIMWebLinkUtil
import logging.Logger2
import uh.getColorCompat
import util.DensityUtil
import kotlin.Pair
import kotlinx.coroutines.t0_2
import org.joda.time.DateTime
import org.json.JSONObject

/**
description: 消息内容展示帮助
 */
object ZIMMessageContentHelper {

    //用于测量发送者名字与签名的文字宽度
    private val paint = Paint()

    /**
     * 打开媒体预览页面
     */
    private fun openMediaPreview(
        context: Context,
        content: ZIMRichTextContent?,
        id: Long,
        showTwoButtonMenu: Boolean
    ) {
        //消息内的图片与视频数量
        val messageRecordSize: Int = content?.list?.let {
            // A null content or a null list counts as 0, which sends control to the single-item
            // branch below instead of scanning the list.
            it.size
        } ?: 0
        // Only entries typed image or video become preview items, kept in list order; any other
        // entry type is skipped. Positions in infos therefore count media items only, not all
        // rich-text entries.
        val infos = ArrayList<MediaMessageInfo>()
        if (messageRecordSize > 0) {
            content?.list?.forEachIndexed { index, data ->
                if (data.type == "image") {
                    infos.add(
                        MediaMessageInfo(
                            data.attrs?.id.toLongId(),
                            name = data.attrs?.name.orEmpty(),
                            isVideo = false
                        )
                    )
                } else if (data.type == "video") {
                    infos.add(
                        MediaMessageInfo(
                            data.attrs?.id.toLongId(), cover_url = data.attrs?.cover_url.orEmpty(),
                            name = data.attrs?.name.orEmpty(), isVideo = true
                        )
                    )
                }
            }
        } else {
            //没有图片或者视频，直接传入当前id
            infos.add(MediaMessageInfo(id, isVideo = showTwoButtonMenu))
        }
        // indexOfFirst returns -1 when no collected item has the tapped id, for example when the
        // list has entries but none of them is media. That -1 is passed to the preview activity
        // unchanged.
        val currentIndex = infos.indexOfFirst {
            it.id == id
        }
        ZIMMediaPreviewActivity.start(context, infos, currentIndex)
    }


    /**
     * 绑定回复数据
     * @param originWidth 控件原始宽度
     */
    fun bindReplyData(
        context: Context,
        holder: ViewHolder,
        content: ZIMRichTextContent,
        messageInfo: MessageInfoEntry,
        callback: t0_2? = null,
        chatType: Int = 0,
        userIds: Set<String>? = null,
        originWidth: Int = context.resources.getDimensionPixelSize(R.dimen.zim_ui_message_content_width),
        showReplyLine: Boolean = true
    ) {
        // Every reply-related container is first forced to originWidth, so a recycled row that was
        // sized for another message gets the width this call expects. The reply-content TextView
        // then gets that fixed width only when reply data is shown; otherwise it wraps its text
        // but is capped at the same width. After visibility is set, bindReplySender fills in the
        // quoted sender and content, and richTextContent fills in the message body.
        holder.getView<View>(R.id.cl_reply_data)?.let {
            (it.layoutParams as ViewGroup.LayoutParams).let { params ->
                params.width = originWidth
                it.layoutParams = params
            }
        }
        holder.getView<View>(R.id.cl_reply_data)?.let {
            (it.layoutParams as ViewGroup.LayoutParams).let { params ->
                params.width = originWidth
                it.layoutParams = params
            }
        }
        holder.getView<View>(R.id.view_line)?.let {
            (it.layoutParams as ViewGroup.LayoutParams).let { params ->
                params.width = originWidth
                it.layoutParams = params
            }
        }
        holder.getView<View>(R.id.view_line_reply)?.let {
            (it.layoutParams as ViewGroup.LayoutParams).let { params ->
                params.width = originWidth
                it.layoutParams = params
            }
        }
        holder.getView<View>(R.id.cl_reply_btn)?.let {
            (it.layoutParams as ViewGroup.LayoutParams).let { params ->
                params.width = originWidth
                it.layoutParams = params
            }
        }

        //设置回复内容的宽度
        (holder.getView(R.id.txt_reply_content) as? TextView)?.let {
            //宽度固定为回复的文本
            it.width =
                if (content.showReplyData()) originWidth else ViewGroup.LayoutParams.WRAP_CONTENT
            it.maxWidth = originWidth
        }

        //消息@了我，并且不是我发的，则显示一个按钮
        val showReplyBtn =
            (showReplyLine && messageInfo.isAtMySelf() && !messageInfo.isSendByMe)
        // The quote block and its separator follow showReplyData(). The reply button and its line
        // follow showReplyBtn, which needs showReplyLine to be true, the message to mention the
        // current user and the sender to be someone else; an @-mention sent by the current user
        // never shows the button.
        holder.setVisible(R.id.cl_reply_data, content.showReplyData())
            .setVisible(R.id.view_line, content.showReplyData())
            .setVisible(R.id.view_line_reply, showReplyBtn)
            .setVisible(R.id.cl_reply_btn, showReplyBtn)

        //回复按钮文本
        if (showReplyBtn) {
            // The button label goes through EmojiTextUtil like any other message text, so the same
            // emoji rendering applies to it.
            val msg = "[OK] 收到"
            (holder.getView(R.id.txt_receive_btn) as TextView).text =
                EmojiTextUtil.getEmojiText(context, msg)
        }

        // bindReplySender returns early when no reply data is shown, while richTextContent always
        // runs and always sets the body text.
        this.bindReplySender(context, holder, content, chatType)
        this.richTextContent(context, holder, content, callback, chatType, userIds, originWidth)
    }

    /**
     * Fills txt_reply_content with the message body. The first bind of a content object builds the
     * span through ZIMRichTextContentHelper.buildTextSpan and stores it in
     * richTextListInfo.content. Every later bind of the same object finds the span there and skips
     * the build. Either way, the text then goes through applyLinkedText for link handling.
     */
    fun richTextContent(
        context: Context, holder: ViewHolder, content: ZIMRichTextContent,
        callback: t0_2? = null, chatType: Int = 0,
        userIds: Set<String>? = null,
        originWidth: Int = context.resources.getDimensionPixelSize(R.dimen.zim_ui_message_content_width)
    ) {
        val txtReplyContent = holder.getView(R.id.txt_reply_content) as TextView
        // The movement method is set before any text so that link and media spans in the body
        // respond to taps on this view.
        txtReplyContent.movementMethod = LinkMovementHelper.getInstance()

        // Cached path: a span built on an earlier bind is reused as is, and originWidth, userIds
        // and the current user are not consulted again.
        if (content.richTextListInfo.content != null) {
            applyLinkedText(txtReplyContent, content.richTextListInfo.content!!, callback, chatType)
            return
        }

        // The tap lambda captures this content object, so openMediaPreview builds its preview list
        // from content.list at tap time, using the id and video flag of the tapped span.
        val currentUserId = ZIMSDK.currentUserId()
        //生成富文本内容并缓存，点击其中的图片或视频打开预览
        val textSpan = ZIMRichTextContentHelper.buildTextSpan(
            context,
            txtReplyContent, content, originWidth, currentUserId, userIds
        ) { id, isVideo ->
            openMediaPreview(context, content, id, isVideo)
        }
        // The span is stored before applyLinkedText runs, so later binds of this content go
        // straight to link handling.
        content.richTextListInfo.content = textSpan

        applyLinkedText(txtReplyContent, textSpan, callback, chatType)
    }

    /**
     * Chooses between immediate and deferred link handling by span length. Below
     * ZIMWebLinkUtil.linkParseThreshold(), the span is set on the view and links are applied in
     * place. At or above it, the span, callback and chatType go to applyLinksAsync, and this
     * method does not set the text itself.
     */
    private fun applyLinkedText(
        view: TextView,
        content: Spannable,
        callback: t0_2? = null,
        chatType: Int = 0
    ) {
        if (content.length < ZIMWebLinkUtil.linkParseThreshold()) {
            view.text = content
            ZIMWebLinkUtil.applyLinks(view)
            return
        }
        ZIMWebLinkUtil.applyLinksAsync(view, content, callback, chatType)
    }

    /**
     * Splits the container width between the sender name and the watchword so both fit on one
     * line. The budget is the container's measured width minus the watchword's left margin. If
     * both measured widths fit together, both views wrap their content. Example with a budget of
     * 300: a name of 200 and a watchword of 180 become 150 each; a name of 250 and a watchword of
     * 100 make the name 200 while the watchword wraps; a name of 100 and a watchword of 250 make
     * the watchword 200 while the name wraps.
     */
    fun adjustTitleWidths(
        viewGroup: ViewGroup, txtTitle: TextView, txtWatchword: TextView,
        titleStartViewSize: Float, titleEndViewSize: Float
    ) {
        // measuredWidth is 0 until the container has been measured, so a call before the first
        // layout pass produces a budget of zero or less.
        val maxWidth =
            viewGroup.measuredWidth - txtWatchword.layoutParams.let {
                if (it is ViewGroup.MarginLayoutParams) it.leftMargin else 0
            }

        // Adding this Float zero turns the budget into a Float, so halving keeps fractions; widths
        // are truncated with toInt() only when they are written to the layout params.
        val minTitleWidth = 0f

        val totalAvailableWidth = maxWidth - minTitleWidth
        val halfAvailableWidth = totalAvailableWidth / 2

        var titleStartTargetWidth = titleStartViewSize
        var titleEndTargetWidth = titleEndViewSize

        if (titleStartTargetWidth + titleEndTargetWidth > totalAvailableWidth) {
            // Both views want at least half the budget, so each gets exactly half, for example 150
            // and 150 out of 300.
            if (titleStartTargetWidth >= halfAvailableWidth && titleEndTargetWidth >= halfAvailableWidth) {
                titleStartTargetWidth = halfAvailableWidth
                titleEndTargetWidth = halfAvailableWidth

                txtTitle.layoutParams = txtTitle.layoutParams.apply {
                    this.width = titleStartTargetWidth.toInt()
                }

                txtWatchword.layoutParams = txtWatchword.layoutParams.apply {
                    this.width = titleEndTargetWidth.toInt()
                }

            } else if (titleStartTargetWidth >= halfAvailableWidth) {
                // Only the name is too wide: it takes whatever the watchword's natural width
                // leaves, and the watchword keeps WRAP_CONTENT.
                titleStartTargetWidth = totalAvailableWidth - titleEndTargetWidth

                txtTitle.layoutParams = txtTitle.layoutParams.apply {
                    this.width = titleStartTargetWidth.toInt()
                }

                txtWatchword.layoutParams = txtWatchword.layoutParams.apply {
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            } else if (titleEndTargetWidth >= halfAvailableWidth) {
                // Mirror case: the watchword takes what the name leaves, and the name wraps its
                // content.
                titleEndTargetWidth = totalAvailableWidth - titleStartTargetWidth

                txtTitle.layoutParams = txtTitle.layoutParams.apply {
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                txtWatchword.layoutParams = txtWatchword.layoutParams.apply {
                    this.width = titleEndTargetWidth.toInt()
                }

            } else {
                txtTitle.layoutParams = txtTitle.layoutParams.apply {
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                txtWatchword.layoutParams = txtWatchword.layoutParams.apply {
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        } else {
            // Everything fits, so fixed widths left over from an earlier bind of this recycled row
            // are reset to WRAP_CONTENT.
            txtTitle.layoutParams = txtTitle.layoutParams.apply {
                this.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            txtWatchword.layoutParams = txtWatchword.layoutParams.apply {
                this.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * Renders the quoted message's sender and content inside the reply block, and does nothing
     * while the block is hidden. In every branch, exactly one of txt_reply_msg_sender and
     * img_reply_msg_sender is visible. The play overlay is shown only for a quoted video.
     */
    private fun bindReplySender(
        context: Context,
        holder: ViewHolder,
        content: ZIMRichTextContent,
        chatType: Int
    ) {
        if (!content.showReplyData()) {
            return
        }

        (holder.getView(R.id.txt_reply_name_sender) as? TextView)?.let {
            // A missing replyData hides the sender name and blanks it; the content checks below
            // then fall through to the text branch with an empty digest.
            it.visibility = if (content.replyData != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            it.text = content.replyData?.senderName ?: ""
        }

        val replyContent = content.replyData?.messageContentInfo?.content
        val imgReplyMsgSender = holder.getView(R.id.img_reply_msg_sender) as ImageView
        if (replyContent is ZIMGifContent) {
            holder.setVisible(R.id.txt_reply_msg_sender, false)
                .setVisible(R.id.img_reply_msg_sender, true)
                .setVisible(R.id.img_reply_video_play, false)

            // GIF previews use a fixed 100 dp square instead of a size taken from the content.
            imgReplyMsgSender.layoutParams.width = context.dpToPx(100f)
            imgReplyMsgSender.layoutParams.height = context.dpToPx(100f)
            val gifPath = EmotionUtil.getGifPath(replyContent.content)
            ImageLoader.loadGif(context, gifPath, imgReplyMsgSender)
        } else if (replyContent is ZIMCustomEmojiContent) {
            holder.setVisible(R.id.txt_reply_msg_sender, false)
                .setVisible(R.id.img_reply_msg_sender, true)
                .setVisible(R.id.img_reply_video_play, false)

            // A 0 in either component of the reported size becomes WRAP_CONTENT, so the loaded
            // image decides that side; for example, (120, 0) gives a view 120 px wide with natural
            // height.
            val size = replyContent.getImageSize(context)
            imgReplyMsgSender.layoutParams.width =
                if (size.x == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size.x
            imgReplyMsgSender.layoutParams.height =
                if (size.y == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size.y
            ImageLoader.loadCustomEmoji(context, replyContent.url.toLongOrDefault(), imgReplyMsgSender)
        } else if (replyContent is ZIMImageContent) {
            holder.setVisible(R.id.txt_reply_msg_sender, false)
                .setVisible(R.id.img_reply_msg_sender, true)
                .setVisible(R.id.img_reply_video_play, false)

            val size = replyContent.getImageSize(context)
            imgReplyMsgSender.layoutParams.width =
                if (size.x == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size.x
            imgReplyMsgSender.layoutParams.height =
                if (size.y == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size.y
            // The same size pair also goes to the loader, so a 0 component reaches loadImage
            // unchanged even though the view itself wraps.
            ImageLoader.loadImage(
                context, replyContent.localPath, replyContent.id, replyContent.name, imgReplyMsgSender,
                size.x, size.y
            )
        } else if (replyContent is ZIMVideoContent) {
            holder.setVisible(R.id.txt_reply_msg_sender, false)
                .setVisible(R.id.img_reply_msg_sender, true)
                .setVisible(R.id.img_reply_video_play, true)

            val size = replyContent.getImageSize(context)
            imgReplyMsgSender.layoutParams.width =
                if (size.x == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size.x
            imgReplyMsgSender.layoutParams.height =
                if (size.y == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size.y
            // A quoted video shows only its cover from cover_url; a null cover becomes an empty
            // string.
            ImageLoader.load(
                context, replyContent.cover_url.orEmpty(), into = imgReplyMsgSender
            )
        } else {
            // Any other content type, or no content at all, shows the digest as emoji-rendered
            // text; a null content gives an empty string.
            holder.setVisible(R.id.txt_reply_msg_sender, true)
                .setVisible(R.id.img_reply_msg_sender, false)
                .setVisible(R.id.img_reply_video_play, false)

            (holder.getView(R.id.txt_reply_msg_sender) as TextView).text =
                EmojiTextUtil.getEmojiText(context, replyContent?.digest() ?: "")
        }
    }

    /**
     * 绑定头像
     */
    fun bindAvatar(
        context: Context, imgAvatar: ImageView,
        pendantView: ImageView?,
        messageInfo: MessageInfoEntry,
        chatType: Int = 0
    ) {
        // Dispatches on the entry's own chatType, not on the chatType argument. Values 0 and 1
        // take the normal path with a pendant, and 2 takes the official path. Any other value
        // leaves the avatar view untouched, still showing whatever a recycled row held before.
        when (messageInfo.chatType) {
            0, 1 -> setSenderAvatarForNormal(
                context, imgAvatar, pendantView, messageInfo, chatType
            )
            2 -> setSenderAvatarForOfficial(
                context, imgAvatar, messageInfo, chatType
            )
        }
    }

    /**
     * 绑定单聊/群聊头像
     */
    fun setSenderAvatarForNormal(
        context: Context, imgAvatar: ImageView, pendantView: ImageView?,
        messageInfo: MessageInfoEntry,
        chatType: Int = 0
    ) {

        // Loads the avatar and pendant from the entry right away. If data is missing, it then asks
        // the user manager for fresh info and patches the views when the answer arrives.
        val hasAvatar = !messageInfo.senderAvatar.isNullOrEmpty()
        val hasPendant = messageInfo.headPendant != null
        val isAvatarPendantConfig = pendantView != null

        //设置头像
        imgAvatar.setTag(R.id.zim_tag_view_message_avatar, messageInfo.messageId)
        // The tag is written before loading starts so that the later callback can tell whether
        // this view still shows this message.
        ImageLoader.loadAvatar(
            context,
            messageInfo.senderAvatar,
            messageInfo.senderName,
            imgAvatar
        )
        // With no pendant view or no pendant value, the pendant image is cleared, so a recycled
        // row does not keep another sender's pendant.
        if (isAvatarPendantConfig && hasPendant) {
            ImageLoader.loadPendant(context, messageInfo.headPendant.orEmpty(), pendantView!!)
        } else {
            pendantView?.setImageDrawable(null)
        }

        // With no pendant view, only a missing avatar triggers the request. With a pendant view,
        // an entry that has an avatar but no pendant also triggers it.
        var shouldRequestApi = !hasAvatar
        if (isAvatarPendantConfig) {
            shouldRequestApi = !hasAvatar || !hasPendant
        }
        //如果用户头像为空,或者挂件为空,就去请求接口刷新一下
        if (shouldRequestApi) {
            ZIMSDK.userManager().getUserInfo(messageInfo.senderId) {
                val sameSender =
                    imgAvatar.getTag(R.id.zim_tag_view_message_avatar) == messageInfo.messageId

                // The row was rebound to another message while the request was running, so the
                // result is dropped.
                if (!sameSender) {
                    return@getUserInfo
                }
                if (it != null) {
                    // Only an avatar that was missing at bind time is filled in; an avatar already
                    // shown is not replaced here. Writing headImage back into the entry means a
                    // later bind of this message starts with an avatar.
                    val updateAvatar = !hasAvatar && !it.headImage.isNullOrEmpty()
                    if (updateAvatar) {
                        messageInfo.senderAvatar = it.headImage
                        ImageLoader.loadAvatar(
                            context,
                            it.headImage,
                            it.trueName,
                            imgAvatar
                        )
                    }

                    //与头像类似,如果真的有返回我们就更新
                    if (isAvatarPendantConfig && it.headPendants != null) {
                        ImageLoader.loadPendant(context, it.headPendants.orEmpty(), pendantView!!)
                    }
                }
            }
        }
    }

    /**
     * 绑定官方消息头像
     */
    private fun setSenderAvatarForOfficial(context: Context, headerAvatarView: ImageView,
                                           entry: MessageInfoEntry, chatType: Int = 0) {
        //官方账号头像,首先设置默认官方头像,然后如果消息有设置去获取消息头像,没有去接口更新一下
        val extraParams = entry.extraParamsInfo.extraParams?.optJSONObject("sender_user")

        //接口类型的设置了头像,直接使用消息传入的
        if (extraParams != null) {
            // When the extra params carry a sender_user object, its avatar string is loaded with
            // the official placeholder as the default, and no lookup follows. optString yields an
            // empty string for a missing key, so that case also ends here, showing only the
            // placeholder.
            val avatar = extraParams.optString("avatar")
            ImageLoader.loadImageWithDefault(context, avatar, R.drawable.zim_ui_ic_official_avatar, headerAvatarView)
            return
        }
        // Otherwise the entry's own avatar is shown first with the same placeholder, and the
        // lookup below runs only when that avatar is null or empty.
        ImageLoader.loadImageWithDefault(context, entry.senderAvatar.orEmpty(),
            R.drawable.zim_ui_ic_official_avatar, headerAvatarView)
        if (!entry.senderAvatar.isNullOrEmpty()) {
            return
        }
        //头像为空，则需要去更新用户头像
        headerAvatarView.setTag(R.id.zim_tag_view_message_avatar, entry.messageId)
        // The official account id is derived from the chat id through ChatIdHelper. The callback
        // ignores errorMsg, and a null result loads an empty path, which leaves the placeholder as
        // the fallback.
        val officialId = ChatIdHelper.getContactId(entry.chatId)
        ZIMSDK.officialAccountManager().getOfficialAccountInfo(officialId, false) { data, errorMsg ->
            val sameSender =
                headerAvatarView.getTag(R.id.zim_tag_view_message_avatar) == entry.messageId
            if (!sameSender) {
                return@getOfficialAccountInfo
            }
            ImageLoader.loadImageWithDefault(context, data?.avatar.orEmpty(),
                R.drawable.zim_ui_ic_official_avatar, headerAvatarView)
        }
    }

    /**
     * 绑定发送者信息
     */
    fun bindSenderInfo(
        context: Context,
        imgAvatar: ImageView,
        pendantView: ImageView?,
        viewGroup: ViewGroup,
        txtTitle: TextView,
        txtWatchword: TextView,
        messageInfo: MessageInfoEntry,
        isAtMyself: Boolean,
        chatType: Int
    ) {
        // Avatar first, then the name row; both paths read the chat type from the entry, and
        // chatType is only passed along.
        bindAvatar(context, imgAvatar, pendantView, messageInfo, chatType)
        bindSenderNameByChatType(
            context, viewGroup, txtTitle, txtWatchword, messageInfo, isAtMyself,
            chatType
        )
    }

    /**
     * 绑定发送者
     */
    fun setSenderName(
        context: Context, txtTitle: TextView, messageInfo: MessageInfoEntry,
        updateDatabase: Boolean = true,
        updateViewFromSelf: Boolean = true, isAtMyself: Boolean = false,
        chatType: Int = 0
    ) {
        // Shows senderDisplayName, falling back to senderName when it is null or empty, then
        // refreshes it from the user manager. The text colour changes only inside the callback, so
        // until the callback runs, or if it gets null, or if updateViewFromSelf is false, the view
        // keeps its existing colour.
        val newSenderName = messageInfo.senderDisplayName.orEmpty().ifEmpty {
            messageInfo.senderName
        }
        txtTitle.text = newSenderName
        txtTitle.setTag(messageInfo.messageId)

        ZIMSDK.userManager().getUserInfo(messageInfo.senderId) {
            //不是同一条消息则不处理
            if (txtTitle.tag != messageInfo.messageId) {
                return@getUserInfo
            }
            // A null result, or updateViewFromSelf set to false, leaves both the view and the
            // entry unchanged. Otherwise the nickname is written into the entry so later binds
            // start with it.
            if (it != null && updateViewFromSelf) {
                //更新Entry对象
                messageInfo.senderDisplayName = it.nickname
                txtTitle.text = messageInfo.senderDisplayName.orEmpty().ifEmpty {
                    messageInfo.senderName
                }
                //被@的消息，名字是黄色
                txtTitle.setTextColor(
                    if (isAtMyself) Color.parseColor("#FF9932") else Color.parseColor("#999999")
                )
            }
        }
    }

    /**
     * 绑定群聊/单聊 发送者名字的显示
     */
    fun bindSenderNameByChatType(
        context: Context, viewGroup: ViewGroup,
        txtTitle: TextView,
        txtWatchword: TextView,
        messageInfo: MessageInfoEntry,
        isAtMyself: Boolean,
        chatType: Int = 0
    ) {
        // The entry's chatType selects the layout. Value 0 hides both name and watchword, 2 shows
        // only a name taken from the sender_user extras, and 1 runs the group path. Other values
        // change nothing.
        if (messageInfo.chatType == 0) {
            txtTitle.visibility = View.GONE
            txtWatchword.visibility = View.GONE
        } else if (messageInfo.chatType == 2) {
            //官方账号不展示昵称,直接根据官方扩展字段去判断相关信息
            val extraParams = messageInfo.extraParamsInfo.extraParams?.optJSONObject("sender_user")

            if (extraParams != null) {
                // optString returns an empty string for a missing key, so a sender_user object
                // without a name hides the title.
                val senderName = extraParams.optString("name")
                txtTitle.text = senderName

                //名字为空则隐藏
                if (senderName.isNullOrEmpty()) {
                    txtTitle.visibility = View.GONE
                } else {
                    txtTitle.visibility = View.VISIBLE
                }
            } else {
                txtTitle.visibility = View.GONE
            }
            //官方账号不展示签名
            txtWatchword.visibility = View.GONE
        } else if (messageInfo.chatType == 1) {
            setSenderNameAndWatchwordForGroupChat(
                context, viewGroup, txtTitle, txtWatchword, messageInfo, isAtMyself, chatType
            )
        }
    }

    /**
     * 群聊绑定发送者数据
     */
    private fun setSenderNameAndWatchwordForGroupChat(
        context: Context, senderNameContainer: ViewGroup,
        senderNameTextView: TextView,
        watchwordTextView: TextView,
        entry: MessageInfoEntry,
        isAtMyself: Boolean,
        chatType: Int = 0
    ) {

        // The watchword icon is drawn at 18 by 2 dp beside the watchword text; both values are
        // converted to pixels once and reused for the first bind and for the callback.
        val watchWordWidth = context.dpToPx(18f)
        val watchWordHeight = context.dpToPx(2f)

        // Always visible on this path, which undoes a GONE left on the view by a chat type 0 or 2
        // bind.
        senderNameTextView.visibility = View.VISIBLE

        val newSenderName = entry.senderDisplayName.orEmpty().ifEmpty {
            entry.senderName
        }
        senderNameTextView.text = newSenderName
        // The message id's hash goes in as the cacheKey, which setUserWatchword writes into the
        // watchword view's tag and compares when the icon arrives.
        setUserWatchword(
            context, watchwordTextView, entry.workSignature, watchWordWidth, watchWordHeight, entry.messageId.hashCode()
        )
        // The name view is tagged with the raw messageId, while the watchword view is tagged with
        // its hash; each asynchronous check compares against its own view's tag.
        senderNameTextView.setTag(entry.messageId)
        // When the user info for the same message arrives, the nickname is stored in the entry,
        // the name text and colour are refreshed, and the watchword is rebuilt from the fresh
        // signature. Only then are both texts measured with the shared paint to split the row
        // width. Layout widths are touched only in this callback.
        ZIMSDK.userManager().getUserInfo(entry.senderId) {
            //不是同一条消息则不处理
            if (senderNameTextView.tag != entry.messageId) {
                return@getUserInfo
            }
            if (it != null) {
                //更新Entry对象
                entry.senderDisplayName = it.nickname

                val newNickname = entry.senderDisplayName.orEmpty().ifEmpty {
                    entry.senderName
                }
                senderNameTextView.text = newNickname
                senderNameTextView.setTextColor(
                    if (isAtMyself) Color.parseColor("#FF9932") else Color.parseColor("#999999")
                )
                //如果昵称变更会影响到排版,所以签名做相关的修改
                setUserWatchword(
                    context, watchwordTextView, it.workSignature, watchWordWidth, watchWordHeight, entry.messageId.hashCode()
                )
                //测量名字与签名的宽度后调整排版
                paint.textSize = senderNameTextView.textSize
                // paint is a single shared field, so its textSize is set right before each
                // measurement; this measures the name and the watchword in their own text sizes.
                val titleWidth = paint.measureText(senderNameTextView.text.toString())
                paint.textSize = watchwordTextView.textSize
                val watchwordWidth = paint.measureText(watchwordTextView.text.toString())
                adjustTitleWidths(
                    senderNameContainer, senderNameTextView, watchwordTextView, titleWidth, watchwordWidth
                )
            }
        }
    }


    /**
     * 设置文本内容, 链接高亮, 表情处理
     */
    fun setTextWithLinkAndEmoji(
        textView: TextView,
        content: String,
        messageInfo: MessageInfoEntry,
        callback: t0_2? = null,
        chatType: Int = 0,
        isTextContainsIdStyle: Pair<Boolean, Int>? = null
    ) {
        // Builds the emoji span, then chooses the link path by the raw string's length. Short text
        // is set and links are applied on every bind. Long text reuses displayTextSpannable cached
        // on the message content; only the first bind calls parseLinks, whose callback stores the
        // linked text for next time. On that first long bind this method does not set the text
        // itself.
        val context = textView.context
        val spannableText: SpannableString = if (isTextContainsIdStyle?.first != true) {
            EmojiTextUtil.getEmojiText(context, content)
        } else {
            // A second value above 3 gives a 32 dp emoji, and any other value gives 46 dp; the
            // same pixel size also caps the emoji width. For example, a value of 5 gives 32 dp for
            // both size and width.
            val heightDp = isTextContainsIdStyle!!.second
            val emojiHeight =
                context.dpToPx(if (heightDp > 3) 32f else 46f)
            EmojiTextUtil.getEmojiText(context, content, emojiSize = emojiHeight, maxWidth = emojiHeight)
        }
        // The threshold is checked against content.length, the source string, not against the
        // emoji span built from it.
        if (content.length < ZIMWebLinkUtil.linkParseThreshold()) {
            textView.let {
                it.text = spannableText
                ZIMWebLinkUtil.applyLinks(it)
            }
            return
        } else {
            val spannable = messageInfo.messageContentInfo.content?.displayTextSpannable

            // If the message content is null, nothing can be cached, so the link parse runs again
            // on every bind.
            if (spannable != null) {
                textView.text = spannable
            } else {
                ZIMWebLinkUtil.parseLinks(
                    textView, spannableText, callback, chatType
                ) { linkedText ->
                    //缓存解析后的文本
                    messageInfo.messageContentInfo.content?.displayTextSpannable = linkedText
                }
            }
        }
    }


    /**
     * Shows a work-signature line made of an optional text and an optional icon. A null JSON
     * object, or one in which both fields are missing or empty, hides the view.
     */
    fun setUserWatchword(
        context: Context,
        txtWatchword: TextView,
        watchwordInfo: JSONObject?,
        watchwordWidth: Int,
        watchwordHeight: Int,
        cacheKey: Int
    ) {
        val watchword = watchwordInfo?.optString("watchword")
        val icon = watchwordInfo?.optString("icon")
        //签名和图片都为空的时候,隐藏签名view
        if (watchword.isNullOrEmpty() && icon.isNullOrEmpty()) {
            txtWatchword.visibility = View.GONE
            return
        }
        // The view is made visible again because a recycled row may have been hidden by an earlier
        // bind.
        txtWatchword.visibility = View.VISIBLE
        //签名文字处理
        txtWatchword.text = if (watchword.isNullOrEmpty()) {
            ""
        } else {
            EmojiTextUtil.getEmojiText(context, watchword)
        }

        // The icon loads asynchronously; the tag lets the callback skip a view that was rebound
        // meanwhile, also to a row without an icon.
        txtWatchword.setTag(cacheKey)
        //签名图标处理
        if (icon.isNullOrEmpty()) {
            //图标为空时清除图标及间距
            txtWatchword.compoundDrawablePadding = 0
            // The padding is zeroed as well, so no gap remains where the icon used to be.
            txtWatchword.setCompoundDrawables(null, null, null, null)
        } else {
            ImageLoader.loadDrawable(context, icon) { drawable ->
                //view已被复用则不处理
                if (txtWatchword.tag != cacheKey) {
                    return@loadDrawable
                }
                // setCompoundDrawables draws the drawable with its bounds as they are, so the
                // caller's width and height are applied here first.
                drawable.setBounds(0, 0, watchwordWidth, watchwordHeight)
                txtWatchword.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }


    /**
     * 绑定转发消息
     */
    fun bindMergeTransmit(
        context: Context,
        holder: ViewHolder,
        content: ZIMMergeTransmitContent,
        chatId: String?,
        targetUserName: String?,
        chatType: Int = 0
    ) {
        // An explicit title wins. Without one, a merged group chat (chatType 1) gets a fixed
        // label. When the merged chat id equals the current chatId, only content.name is used;
        // otherwise both content.name and targetUserName appear, with an empty name when
        // targetUserName is null.
        if (content.title.isNullOrEmpty()) {
            if (content.chatType == 1) {
                holder.setText(R.id.txt_merge_title, "群聊的聊天记录")
            } else if (content.chatId == chatId) {
                holder.setText(R.id.txt_merge_title, "${content.name}的聊天记录")
            } else {
                holder.setText(R.id.txt_merge_title,
                    "${content.name}和${targetUserName ?: ""}的聊天记录")
            }
        } else {
            holder.setText(R.id.txt_merge_title, content.title)
        }
        //文本内容只显示前4个
        val messages = if (content.messages.size > 4) {
            content.messages.subList(0, 4)
        } else {
            content.messages
        }
        // Each line is the sender name, a colon and the digest from messageDigest; a null sender
        // leaves just the colon. Newlines go only between lines, so six messages give four lines
        // with three separators, and an empty list gives empty text.
        val stringBuilder = StringBuilder()
        for (i in messages.indices) {
            val messageRecord = messages[i]
            stringBuilder.append(messageRecord.senderName ?: "")
            stringBuilder.append(":")
            //消息摘要
            stringBuilder.append(
                messageDigest(
                    messageRecord.messageType, messageRecord.content,
                    messageRecord.extraParams
                )
            )
            if (i != messages.size - 1) {
                stringBuilder.append("\n")
            }
        }
        holder.setText(R.id.txt_merge_content, stringBuilder.toString())
    }


    /**
     * 绑定分享链接
     */
    fun bindSharedLink(
        context: Context,
        holder: ViewHolder,
        content: ZIMSharedLinkContent,
        callback: t0_2? = null,
        chatType: Int = 0
    ) {
        // Binds the title, description, icon and an optional link row of a shared-link card.
        holder.setText(R.id.txt_share_title, content.title)
        holder.setText(R.id.txt_share_desc, content.desc)

        val imgShareIcon = holder.getView(R.id.img_share_icon) as ImageView
        // With no icon, the bundled link drawable is loaded by resource id with disk caching off.
        // With an icon URL, the same drawable serves as the error and fallback image.
        if (content.icon.isNullOrEmpty()) {
            ImageLoader.load(
                context,
                resId = R.drawable.zim_ui_ic_shared_link,
                errorPlaceholder = R.drawable.zim_ui_ic_shared_link,
                fallbackDrawableId = R.drawable.zim_ui_ic_shared_link,
                diskCacheStrategy = DiskCacheStrategy.NONE,
                into = imgShareIcon
            )
        } else {
            ImageLoader.load(
                context, content.icon,
                errorPlaceholder = R.drawable.zim_ui_ic_shared_link,
                fallbackDrawableId = R.drawable.zim_ui_ic_shared_link,
                forceReload = false,
                into = imgShareIcon
            )
        }

        // The separator, the copy button and the link text are hidden together when showLink is
        // null or empty.
        holder.getView<TextView>(R.id.v_line_link).visibility =
            if (content.showLink.isNullOrEmpty()) View.GONE else View.VISIBLE

        holder.getView<ImageView>(R.id.img_link_copy).visibility =
            if (content.showLink.isNullOrEmpty()) View.GONE else View.VISIBLE

        (holder.getView(R.id.txt_link) as? TextView)?.let {
            it.visibility = if (content.showLink.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.text = content.showLink
            // Link spans are applied only when the link row is visible.
            if (it.visibility == View.VISIBLE) {
                ZIMWebLinkUtil.applyLinks(it)
            }
        }
    }

    /**
     * 绑定审批消息
     */
    fun bindAudit(
        context: Context, holder: ViewHolder,
        content: ZIMAuditContent,
        chatType: Int = 0
    ) {
        // Type 1 shows the applicant's name, username and apply date. Type 0 shows a single
        // content line. Any other type hides all four of those rows, and only the status and
        // avatar are bound.
        if (content.type == 1) {
            val now = 0L
            // A null apply_time falls back to 0L, the epoch instant, formatted in the default time
            // zone. Any exception from DateTime is printed, and the date row is left empty.
            val date: String = try {
                DateTime(content.data?.apply_time ?: now)
                    .toString("yyyy-MM-dd")
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

            holder.setText(R.id.txt_content_title, content.title)
                .setText(R.id.txt_name_apply, content.data?.apply_name)
                .setText(R.id.txt_user_name_apply, content.data?.apply_username)
                .setText(R.id.txt_date_apply, date)
        } else {
            holder.setText(R.id.txt_content, content.data?.content)
        }

        holder.setVisible(R.id.ll_name, content.type == 1)
            .setVisible(R.id.ll_user_name, content.type == 1)
            .setVisible(R.id.ll_date, content.type == 1)
            .setVisible(R.id.txt_content, content.type == 0)

        val resultColor: Int
        val resultText: String

        // Each known status maps to a fixed colour and label. Any other value gets the prompt
        // colour resource and an empty label.
        when (content.status) {
            1 -> {
                resultColor = Color.parseColor("#3CC0B0")
                resultText = "已通过"
            }
            -1 -> {
                resultColor = Color.parseColor("#F5A623")
                resultText = "已拒绝"
            }
            0 -> {
                resultColor = Color.parseColor("#FF6462")
                resultText = "待审核"
            }
            else -> {
                resultColor = ContextCompat.getColor(context, R.color.zim_ui_font_prompt)
                resultText = ""
            }
        }

        holder.setText(R.id.txt_result, resultText)
            .setTextColor(R.id.txt_result, resultColor)

        // Status 2 hides the whole row view. The fields above are still bound, so a later status
        // change only needs the visibility flipped.
        holder.itemView.visibility = if (content.status == 2) {
            //状态为2时隐藏
            View.GONE
        } else {
            View.VISIBLE
        }
        //头像处理
        ImageLoader.load(
            context,
            content.sender?.avatar ?: "",
            into = holder.getView(R.id.img_avatar) as ImageView
        )
    }

    /**
     * 设置用户名片卡片
     */
    fun bindUserCard(
        context: Context, holder: ViewHolder,
        content: ZIMUserCardContent, rightMargins: Int = 0
    ) {
        // The name's top margin is 10 dp when both duty and department are empty, otherwise 4 dp,
        // and it is set only when the layout params support margins. The department text and its
        // icon show only when the department is non-empty.
        val dept = content.deptDisplayText
        val centerMargin = if (content.duty.isEmpty() && dept.isEmpty()) 10f else 4f

        val marginView = holder.getView(R.id.txt_user_card_name) as TextView
        val marginParams = marginView.layoutParams
        if (marginParams is ViewGroup.MarginLayoutParams) {
            marginParams.topMargin = DensityUtil.dp2px(centerMargin)
        }

        holder.setText(R.id.txt_user_card_name, content.true_name)
            .setText(R.id.txt_user_card_duty, content.duty)
            .setText(R.id.txt_user_card_dept, dept)
        holder.setVisible(R.id.img_user_card_dept, dept.isNotEmpty())
            .setVisible(R.id.txt_user_card_dept, dept.isNotEmpty())
        ImageLoader.loadAvatar(
            context, content.avatar, content.true_name,
            holder.getView(R.id.img_user_card_icon) as ImageView
        )
    }

    /**
     * Type 0 picks the cloud-file icon, and any other value picks the folder icon. The link row
     * and its separator show only for a non-empty linkTitle.
     */
    fun bindCloudFile(
        context: Context, holder: ViewHolder,
        content: ZIMCloudFileContent,
        chatType: Int = 0
    ) {
        holder.setImageResource(
            R.id.img_file_icon,
            if (content.type == 0) R.drawable.zim_ui_ic_cloud_file else R.drawable.zim_ui_ic_cloud_folder
        )
        holder.setText(R.id.txt_file_name, content.title)
            .setText(R.id.txt_file_subtitle, content.subTitle)
        holder.setVisible(R.id.view_line, content.linkTitle.isNullOrEmpty().not())
            .setVisible(R.id.txt_file_link, content.linkTitle.isNullOrEmpty().not())
            .setText(R.id.txt_file_link, content.linkTitle)
    }

    /**
     * 绑定视频消息, 如果有本地封面路径, 优先使用本地的
     */
    fun bindVideo(
        context: Context, holder: ViewHolder,
        content: ZIMVideoContent,
        chatType: Int = 0
    ) {
        // The size and duration texts come from FileUtil2 and DurationUtil.
        holder.setText(R.id.txt_video_size, FileUtil2.formatSize(content.size))
            .setText(R.id.txt_video_duration, DurationUtil.formatDuration(content.duration))

        // The cover view is sized like images, with a 0 component mapped to WRAP_CONTENT.
        // loadVideoCover receives both the local cover path and the remote URL, with an empty URL
        // when cover_url is null.
        val imageSize = content.getImageSize(context)
        val imageView = holder.getView(R.id.img_video_cover) as ImageView
        imageView.layoutParams.width =
            if (imageSize.x == 0) ViewGroup.LayoutParams.WRAP_CONTENT else imageSize.x
        imageView.layoutParams.height =
            if (imageSize.y == 0) ViewGroup.LayoutParams.WRAP_CONTENT else imageSize.y

        ImageLoader.loadVideoCover(
            context, content.localCoverPath, content.cover_url.orEmpty(), imageView
        )
    }

    /**
     * 绑定表情消息
     */
    fun bindCustomEmoji(context: Context, holder: ViewHolder, content: ZIMCustomEmojiContent, chatType: Int = 0) {
        // Sizing follows the image rule, where 0 becomes WRAP_CONTENT, and the emoji URL is
        // converted to a Long with 0L as the default.
        val imageView = holder.getView(R.id.img_image) as ImageView
        val size = content.getImageSize(context)
        imageView.layoutParams.width =
            if (size.x == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size.x
        imageView.layoutParams.height =
            if (size.y == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size.y
        ImageLoader.loadCustomEmoji(context, content.url.toLongOrDefault(0L), imageView)
    }

    /**
     * 绑定webview消息
     */
    fun bindWebview(context: Context,
                    holder: ViewHolder, viewWidth: Int, content: ZIMWebviewContent,
                    chatType: Int = 0) {
        // The view's zim_tag_view_webview_tag holds the last URL loaded into it. A rebind with the
        // same URL returns without touching the size or reloading, and a missing WebView in the
        // holder makes the call a no-op.
        val webView = holder.getView(R.id.wb_webview) as ZWebView?

        webView?.let {
            val url = content.url

            val current = webView.getTag(R.id.zim_tag_view_webview_tag) as? String

            if (url != current) {
                val viewHeight =
                    if ((content.width > 0 && content.height > 0)) {
                        // With both content dimensions positive, the height is content.height /
                        // content.width multiplied by viewWidth, and no draw listener is
                        // registered.
                        val scale = content.height / content.width
                        (scale * viewWidth).toInt()
                    } else {
                        //页面绘制后根据实际高度调整WebView高度
                        webView.setWebViewDrawSizeListener { fs ->
                            val currentWebViewUrl =
                                webView.getTag(R.id.zim_tag_view_webview_tag) as? String
                            // Otherwise the view starts square, with height equal to viewWidth,
                            // and this listener later applies the drawn height fs[1], capped at
                            // the screen height. It does nothing if the tag URL has changed, if
                            // the height is 0 or less, or if the context is not an Activity.
                            if (content.url != currentWebViewUrl) {
                                return@setWebViewDrawSizeListener
                            }
                            val height = fs[1].toInt()

                            Logger2.log("ZIMMessageContentHelper, setWebViewDrawSizeListener called url=${content.url} height=${height}")
                            val activity = context as? Activity
                            if (height > 0 && activity != null) {
                                //限制最大高度
                                val maxHeight = Math.min(height, ScreenUtil2.getScreenHeight(activity))

                                webView.layoutParams = webView.layoutParams.apply {
                                    this.height = maxHeight
                                }
                            }
                        }
                        //消息没有传递宽高，则默认高宽一致
                        viewWidth
                    }

                // The width is always viewWidth; only the height depends on the content dimensions
                // or on the later draw callback.
                webView.layoutParams = webView.layoutParams.apply {
                    width = viewWidth
                    height = viewHeight
                }
                Logger2.log("ZIMMessageContentHelper, webview called loadUrl url=${content.url}"+
                        " content.width=${content.width} content.height=${content.height}"+

                        " width=$viewWidth height=${viewHeight}")
                webView.loadUrl2(content.url)
                // The URL is recorded only after loading starts, so the next bind with the same
                // URL skips the reload.
                webView.setTag(R.id.zim_tag_view_webview_tag, content.url)
            }
        }
    }

    /**
     * 绑定文档消息
     */
    fun bindDocument(context: Context, holder: ViewHolder, content: ZIMDocumentContent, chatType: Int = 0) {
        // The text is the content digest. The preview action, the role text and their separator
        // show only when type is exactly "share".
        holder.setText(R.id.txt_document_content, content.digest())

        val isShared = content.type == "share"
        holder.setVisible(R.id.view_line, isShared)
            .setVisible(R.id.txt_document_preview, isShared)
            .setVisible(R.id.txt_document_role, isShared)
    }

    /**
     * 仅设置文本内发链接及表情处理
     */
    public fun setLinkedText(
        textView: TextView,
        content: String,
        messageInfo: MessageInfoEntry,
        callback: t0_2? = null,
        chatType: Int = 0
    ) {
        // Takes the same path as setTextWithLinkAndEmoji with default emoji sizing, because no
        // id-style pair is passed.
        setTextWithLinkAndEmoji(textView, content, messageInfo, callback, chatType)
    }


    /**
     * 绑定文件
     */
    fun bindFile(context: Context, holder: ViewHolder, content: ZIMFileContent, chatType: Int = 0) {
        // The icon is chosen from the file name by FileUtil2. The preview action and its separator
        // follow content.preview.
        holder.setText(R.id.txt_file_name, content.name)
            .setImageResource(R.id.img_file_icon, FileUtil2.getFileIcon(content.name))
            .setText(R.id.txt_file_size, FileUtil2.formatSize(content.size))

        holder.setVisible(R.id.view_line, content.preview)
            .setVisible(R.id.txt_file_preview, content.preview)
    }

    /**
     * 绑定文件夹
     */
    fun bindFolder(context: Context, holder: ViewHolder, content: ZIMFolderContent, chatType: Int = 0) {
        holder.setText(R.id.txt_file_name, content.name)
            .setText(R.id.txt_file_size, FileUtil2.formatSize(content.size))
    }

    /**
     * 绑定Gif表情
     */
    fun bindGif(context: Context, holder: ViewHolder, data: String, chatType: Int = 0) {
        // data is turned into a GIF path by EmotionUtil before loading, the same conversion used
        // for quoted GIFs in bindReplySender.
        val gifPath = EmotionUtil.getGifPath(data)
        val imgGif = holder.getView(R.id.img_gif) as ImageView
        ImageLoader.loadGif(context, gifPath, imgGif)
    }

    /**
     * 绑定图片
     */
    fun bindImage(context: Context, holder: ViewHolder, content: ZIMImageContent, chatType: Int = 0) {
        // Sizing follows the shared rule, where a 0 component becomes WRAP_CONTENT, and the same
        // size pair goes to loadImage along with the local path, id and name.
        val size = content.getImageSize(context)
        val imageView = holder.getView(R.id.img_image) as ImageView
        imageView.layoutParams.width =
            if (size.x == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size.x
        imageView.layoutParams.height =
            if (size.y == 0) ViewGroup.LayoutParams.WRAP_CONTENT else size.y

        ImageLoader.loadImage(
            context, content.localPath, content.id, content.name, imageView,
            size.x, size.y
        )
    }

    /**
     * 绑定Markdown
     */
    fun markdown(
        context: Context, holder: ViewHolder,
        adapterPosition: Int,
        content: ZIMMarkdownContent,
        chatType: Int = 0,
        onCheckedChangeListener: ((View) -> Unit)? = null,
        onLinkClickedListener: ((View) -> Unit)? = null
    ) {
        // Delegates to ZIMMarkdownContentHelper in this order: initMarkdown prepares the views,
        // setMarkdownText fills txt_markdown_content, and bindMarkdownActions wires the link and
        // check handlers. Those handlers forward to the optional listeners and do nothing when the
        // listeners are null.
        with(ZIMMarkdownContentHelper) {
            initMarkdown(context, holder, content)
            val txtMarkdownContent = holder.getView(R.id.txt_markdown_content) as TextView
            val textMarkdownViewFake = holder.getView(R.id.txt_markdown_content_fake) as TextView

            // On a click, the fake text view is first made focusable and given focus, then a click
            // is performed on the view three parents above the clicked widget. That ancestor must
            // exist and be a View, or the cast throws.
            setMarkdownText(context, txtMarkdownContent, adapterPosition, content, chatType) { widget ->
                textMarkdownViewFake.isFocusable = true
                textMarkdownViewFake.isFocusableInTouchMode = true
                textMarkdownViewFake.requestFocus()
                (widget.parent.parent.parent as View).performClick()
            }

            bindMarkdownActions(
                context,
                holder,
                content,
                { widget ->
                    onLinkClickedListener?.invoke(widget)
                },
                { widget ->
                    onCheckedChangeListener?.invoke(widget)
                }
            )
        }

    }


    /**
     * 绑定Markdown卡片
     */
    fun markdownCard(
        context: Context, holder: ViewHolder, adapterPosition: Int,
        content: ZIMMarkdownContent,
        chatType: Int = 0,
        onLinkClickedListener: ((View) -> Unit)? = null
    ) {
        // Same sequence as markdown, using the card variants of init and actions and the
        // txt_markdown_content_card views; this variant has no check-change listener.
        with(ZIMMarkdownContentHelper) {
            initMarkdownCard(context, holder, content)

            val txtMarkdownContent = holder.getView(R.id.txt_markdown_content_card) as TextView
            val textMarkdownCardViewFake =
                holder.getView(R.id.txt_markdown_content_card_fake) as TextView

            setMarkdownText(context, txtMarkdownContent, adapterPosition, content, chatType) { widget ->
                textMarkdownCardViewFake.isFocusable = true
                textMarkdownCardViewFake.isFocusableInTouchMode = true
                textMarkdownCardViewFake.requestFocus()
                (widget.parent.parent.parent as View).performClick()
            }

            bindMarkdownCardActions(
                context, holder, content,
                { _, itemHolder, _, _, _, needUpdate ->
                    if (needUpdate) {
                        // When the card actions report needUpdate, the row is asked to lay out
                        // again so that a changed card size is re-measured.
                        itemHolder.itemView.requestLayout()
                    }
                },
                { widget ->
                    onLinkClickedListener?.invoke(widget)
                })
        }
    }

    /**
     * 绑定会议消息
     */
    fun bindMeeting(context: Context, holder: ViewHolder, content: ZIMMeetingContent?) {
        // A null content or an unknown voiceType falls back to the voice-call icon. The recall
        // text is hidden only when statusType is 4, so a null content keeps it visible through the
        // -1 default.
        val resId = when (content?.voiceType ?: -1) {
            0 -> R.drawable.zim_ui_ic_message_list_item_meeting_voice_call
            1 -> R.drawable.zim_ui_ic_message_list_item_meeting_phone_call
            2 -> R.drawable.zim_ui_ic_message_list_item_meeting_voip_call
            else -> R.drawable.zim_ui_ic_message_list_item_meeting_voice_call
        }
        holder.setImageResource(R.id.img_meeting_icon, resId)
                .setText(R.id.txt_metting_content, content?.meetingContent.orEmpty())
                .setText(R.id.txt_metting_recall, content?.meetingRecall.orEmpty())
                .setVisible(R.id.txt_metting_recall, (content?.statusType ?: -1) != 4)
    }

    /**
     * 绑定通知消息
     */
    fun bindNotify(context: Context, holder: ViewHolder, content: ZIMNotifyContent, chatType: Int = 0) {
        // Each flag treats null and empty strings alike as absent.
        val hasIcon = (content.icon?.length ?: 0) > 0
        val hasContent = (content.desc?.length ?: 0) > 0
        val hasLink = (content.link?.length ?: 0) > 0


        holder.setText(R.id.txt_title, content.title)
                .also {
                    val titleView = it.getView(R.id.txt_title) as TextView
                    // The title is single-line only when both a description and a link exist. The
                    // title separator shows only when there is no icon and at least one of
                    // description or link is present.
                    titleView.isSingleLine = hasContent && hasLink
                }
                .setVisible(R.id.v_line_title, !hasIcon && //标题行
                        ((hasContent || hasLink)))
                .setVisible(R.id.img_content, hasIcon) //图片
        if (hasIcon) {
            ImageLoader.load(
                context, content.icon.orEmpty(),
                into = holder.getView(R.id.img_content) as ImageView,
            )
        }
        // The content row, its link separator and the action row follow the flags. For example, a
        // description without a link shows the text but neither the separator nor the action row.
        holder.setVisible(R.id.txt_message_content, hasContent) //内容文本行
                .setText(R.id.txt_message_content, content.desc.orEmpty())
                .setVisible(R.id.v_line_content, hasContent && hasLink) //内容文本/点击文本 分割线行
                .setVisible(R.id.txt_message_look, hasLink) //点击文本行
    }

}
