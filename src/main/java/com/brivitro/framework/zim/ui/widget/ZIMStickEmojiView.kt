/*
 * Renders a sticker emoji reaction as text. The emoji name is covered by an EmojiSpan, and it can
 * be followed by a comma-separated list of the users who reacted, with a MentionSpan2 on each
 * name. Every EmojiSpan reports clicks through one internal lambda to stickEmojiClickListener.
 * That lambda passes the messageInfo held at click time, not at render time.
 */
package com.brivitro.framework.zim.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.model.ZIMStickEmojiUser
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.chat.span.EmojiSpan
import com.brivitro.framework.zim.ui.chat.span.MentionSpan2
import com.brivitro.framework.zim.ui.chat.span.SpanMovementHelper

import util.getDimensionPixelSize

class ZIMStickEmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * These dimensions and the color are resolved once, at construction.
     */
    private val paddingH = context.getDimensionPixelSize(R.dimen.zim_ui_stick_emoji_padding_h)
    private val paddingV = context.getDimensionPixelSize(R.dimen.zim_ui_stick_emoji_padding_v)
    private val textSize = context.getDimensionPixelSize(R.dimen.zim_ui_stick_emoji_text_size)
    private val textColor = ContextCompat.getColor(context, R.color.zim_ui_stick_emoji_text_color)
    private val addEmojiWidth = context.getDimensionPixelSize(R.dimen.zim_ui_stick_add_emoji_width)
    private val addEmojiHeight = context.getDimensionPixelSize(R.dimen.zim_ui_stick_add_emoji_height)
    private val emojiWidth = context.getDimensionPixelSize(R.dimen.zim_ui_stick_emoji_width)
    private val emojiHeight = context.getDimensionPixelSize(R.dimen.zim_ui_stick_emoji_height)
    /**
     * messageInfo is read when the click happens, so a reused view reports whichever message was
     * assigned last.
     */
    private val mEmojiClickListener: (EmojiSpan) -> Unit = { emojiSpan ->
        stickEmojiClickListener?.invoke(this, messageInfo, emojiSpan)
    }

    var messageInfo: MessageInfoEntry? = null

    var stickEmojiClickListener: ((View, MessageInfoEntry?, EmojiSpan) -> Unit)? = null

    init {
        setBackgroundResource(R.drawable.zim_ui_shape_stick_emoji_view_bg)
        // Only the bottom gets vertical padding; minHeight and vertical centering set the rest of
        // the height.
        setPadding(paddingH, 0, paddingH, paddingV)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        setTextColor(textColor)
        minHeight = context.getDimensionPixelSize(R.dimen.zim_ui_stick_emoji_text_min_height)
        gravity = Gravity.CENTER_VERTICAL
        movementMethod = SpanMovementHelper.getInstance()
    }

    /**
     * The whole text is the emoji name under one EmojiSpan, with no users and the flag set to
     * true. The drawable is sized with the add-emoji dimensions.
     */
    fun showEmoji(
        emoji: Drawable,
        emojiName: String
    ) {
        val spannableText = SpannableString(emojiName)
        // setBounds changes the passed Drawable itself, so a shared instance is resized everywhere
        // it is used.
        emoji.setBounds(0, 0, addEmojiWidth, addEmojiHeight)
        spannableText.setSpan(
            EmojiSpan(emoji, emojiName, emptyList(), true, mEmojiClickListener),
            0,
            emojiName.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text = spannableText
    }

    fun showEmojiWithUsers(
        emoji: Drawable,
        emojiName: String,
        users: List<ZIMStickEmojiUser>
    ) {
        // The trailing space separates the name from the first user, and mention offsets begin
        // after it.
        val lastName = "$emojiName "
        val emojiTextBuilder = StringBuilder(lastName)
        val usersSpanDestList = mutableListOf<ZIMStickEmojiUser>()
        val separatorUser = ZIMStickEmojiUser()
        // Example: emoji "smile" with users Al and Bo builds "smile Al，Bo" and the list [Al,
        // separator, Bo].
        users.forEachIndexed { index, user ->
            emojiTextBuilder.append(user.name)
            usersSpanDestList.add(user)
            if (index != users.lastIndex) {
                emojiTextBuilder.append("，")
                // Placeholder entry for the separator between names
                usersSpanDestList.add(separatorUser)
            }
        }
        val spannableText = SpannableString(emojiTextBuilder.toString())
        emoji.setBounds(0, 0, emojiWidth, emojiHeight)
        spannableText.setSpan(
            EmojiSpan(emoji, emojiName, users, false, mEmojiClickListener),
            0,
            emojiName.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Trace for "smile Al，Bo": start is 6, Al covers 6..8, the separator moves start to 9, and
        // Bo covers 9..11.
        var start = lastName.length
        usersSpanDestList.forEach { user ->
            if (user.name.isNotEmpty() && user.id.isNotEmpty()) {
                spannableText.setSpan(
                    MentionSpan2(context, user.id, textColor),
                    start,
                    start + user.name.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // The separator is matched by reference, so only the placeholder instance advances by
            // the comma's length.
            start += if (user === separatorUser) "，".length else user.name.length
        }
        text = spannableText
    }
}
